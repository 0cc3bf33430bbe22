/*
 * Holds integer ids for analytics events and the string keys of their parameters. Each event id is
 * followed by constants named EVENT_FIELD_TYPE, whose values are the field name plus a type
 * letter: _STRING keys end in "_s", _INT keys in "_l", and the single _BOOL key in "_b". Events
 * are sorted by constant name, and so are the keys within each event. The same key text recurs
 * across events, so only the constant's name ties a key to its event. All twenty event ids are
 * distinct.
 */
package galvinex.com.common.analysis.xal;

public class AlexEventsConstant {
    /**
     * Check holds the only _BOOL key, next to source and name strings. Its "name_s" is the same
     * text as the name keys of CLICK, SHOW and others.
     */
    public static final int XALEX_CHECK = 67243125;
    public static final String XALEX_CHECK_CHECKED_BOOL = "checked_b";
    public static final String XALEX_CHECK_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_CHECK_NAME_STRING = "name_s";
    /**
     * Click has the largest key set, nineteen keys. Its coordinates are two _l keys, position_x_l
     * and position_y_l, kept alongside the string position_s, and selection_position_l is a third
     * numeric key.
     */
    public static final int XALEX_CLICK = 67262581;
    public static final String XALEX_CLICK_ANIMATION_STRING = "animation_s";
    public static final String XALEX_CLICK_CATEGORY_STRING = "category_s";
    public static final String XALEX_CLICK_CONTAINER_STRING = "container_s";
    public static final String XALEX_CLICK_FLAG_STRING = "flag_s";
    public static final String XALEX_CLICK_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_CLICK_ID_STRING = "id_s";
    public static final String XALEX_CLICK_INPUT_LANGUAGE_STRING = "input_language_s";
    public static final String XALEX_CLICK_NAME_STRING = "name_s";
    public static final String XALEX_CLICK_PACKAGE_STRING = "package_s";
    public static final String XALEX_CLICK_POSITION_STRING = "position_s";
    public static final String XALEX_CLICK_POSITION_X_INT = "position_x_l";
    public static final String XALEX_CLICK_POSITION_Y_INT = "position_y_l";
    public static final String XALEX_CLICK_RESULT_CODE_STRING = "result_code_s";
    public static final String XALEX_CLICK_SELECTION_POSITION_INT = "selection_position_l";
    public static final String XALEX_CLICK_STYLE_STRING = "style_s";
    public static final String XALEX_CLICK_TEXT_STRING = "text_s";
    public static final String XALEX_CLICK_TO_DESTINATION_STRING = "to_destination_s";
    public static final String XALEX_CLICK_TYPE_STRING = "type_s";
    public static final String XALEX_CLICK_URL_STRING = "url_s";
    /**
     * Count has just two keys, a numeric event_count_l and a string event_name_s. The text of
     * event_name_s differs from the name_s key used elsewhere.
     */
    public static final int XALEX_COUNT = 67297397;
    public static final String XALEX_COUNT_EVENT_COUNT_INT = "event_count_l";
    public static final String XALEX_COUNT_EVENT_NAME_STRING = "event_name_s";
    /**
     * Debug uses only string keys, and all eight recur in other events: action_s also appears in
     * DOWNLOAD and OPERATION, and flag_s in CLICK and SHOW.
     */
    public static final int XALEX_DEBUG = 67247477;
    public static final String XALEX_DEBUG_ACTION_STRING = "action_s";
    public static final String XALEX_DEBUG_FLAG_STRING = "flag_s";
    public static final String XALEX_DEBUG_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_DEBUG_NAME_STRING = "name_s";
    public static final String XALEX_DEBUG_RESULT_CODE_STRING = "result_code_s";
    public static final String XALEX_DEBUG_TEXT_STRING = "text_s";
    public static final String XALEX_DEBUG_TO_DESTINATION_STRING = "to_destination_s";
    public static final String XALEX_DEBUG_TYPE_STRING = "type_s";
    /**
     * Download pairs two numeric keys, file_size_l and take_l, with string keys. It has
     * result_code_s and result_info_s but no from_source_s.
     */
    public static final int XALEX_DOWNLOAD = 67240821;
    public static final String XALEX_DOWNLOAD_ACTION_STRING = "action_s";
    public static final String XALEX_DOWNLOAD_DOWNLOAD_LOCATION_STRING = "download_location_s";
    public static final String XALEX_DOWNLOAD_FILE_SIZE_INT = "file_size_l";
    public static final String XALEX_DOWNLOAD_FILE_TYPE_STRING = "file_type_s";
    public static final String XALEX_DOWNLOAD_ID_STRING = "id_s";
    public static final String XALEX_DOWNLOAD_LINK_ADDRESS_STRING = "link_address_s";
    public static final String XALEX_DOWNLOAD_REF_URL_STRING = "ref_url_s";
    public static final String XALEX_DOWNLOAD_RESULT_CODE_STRING = "result_code_s";
    public static final String XALEX_DOWNLOAD_RESULT_INFO_STRING = "result_info_s";
    public static final String XALEX_DOWNLOAD_TAKE_INT = "take_l";
    public static final String XALEX_DOWNLOAD_TEXT_STRING = "text_s";
    /**
     * Hide has one numeric key, path_count_l. No other event uses reason_s, while trigger_s also
     * appears under OPERATION, SEARCH and SELECT.
     */
    public static final int XALEX_HIDE = 67247733;
    public static final String XALEX_HIDE_FLAG_STRING = "flag_s";
    public static final String XALEX_HIDE_NAME_STRING = "name_s";
    public static final String XALEX_HIDE_PATH_COUNT_INT = "path_count_l";
    public static final String XALEX_HIDE_REASON_STRING = "reason_s";
    public static final String XALEX_HIDE_TRIGGER_STRING = "trigger_s";
    /**
     * List edit has five string keys. Its from_source_s is the same text as the source key of nine
     * other events.
     */
    public static final int XALEX_LIST_EDIT = 67243381;
    public static final String XALEX_LIST_EDIT_ACTION_STRING = "action_s";
    public static final String XALEX_LIST_EDIT_ELEMENT_STRING = "element_s";
    public static final String XALEX_LIST_EDIT_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_LIST_EDIT_LIST_TYPE_STRING = "list_type_s";
    public static final String XALEX_LIST_EDIT_MODE_STRING = "mode_s";
    /**
     * Move carries both ends twice: as the string keys from_position_s and to_position_s, and as
     * four _l keys for their x and y parts.
     */
    public static final int XALEX_MOVE = 67241077;
    public static final String XALEX_MOVE_CATEGORY_STRING = "category_s";
    public static final String XALEX_MOVE_CONTAINER_STRING = "container_s";
    public static final String XALEX_MOVE_FROM_POSITION_STRING = "from_position_s";
    public static final String XALEX_MOVE_FROM_POSITION_X_INT = "from_position_x_l";
    public static final String XALEX_MOVE_FROM_POSITION_Y_INT = "from_position_y_l";
    public static final String XALEX_MOVE_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_MOVE_NAME_STRING = "name_s";
    public static final String XALEX_MOVE_PACKAGE_STRING = "package_s";
    public static final String XALEX_MOVE_RESULT_CODE_STRING = "result_code_s";
    public static final String XALEX_MOVE_TO_DESTINATION_STRING = "to_destination_s";
    public static final String XALEX_MOVE_TO_POSITION_STRING = "to_position_s";
    public static final String XALEX_MOVE_TO_POSITION_X_INT = "to_position_x_l";
    public static final String XALEX_MOVE_TO_POSITION_Y_INT = "to_position_y_l";
    public static final String XALEX_MOVE_TYPE_STRING = "type_s";
    /**
     * Operation repeats all fourteen Move keys with identical text and adds action_s, trigger_s
     * and url_s. A Move parameter constant can therefore be swapped for its Operation counterpart
     * without changing the key text.
     */
    public static final int XALEX_OPERATION = 67244405;
    public static final String XALEX_OPERATION_ACTION_STRING = "action_s";
    public static final String XALEX_OPERATION_CATEGORY_STRING = "category_s";
    public static final String XALEX_OPERATION_CONTAINER_STRING = "container_s";
    public static final String XALEX_OPERATION_FROM_POSITION_STRING = "from_position_s";
    public static final String XALEX_OPERATION_FROM_POSITION_X_INT = "from_position_x_l";
    public static final String XALEX_OPERATION_FROM_POSITION_Y_INT = "from_position_y_l";
    public static final String XALEX_OPERATION_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_OPERATION_NAME_STRING = "name_s";
    public static final String XALEX_OPERATION_PACKAGE_STRING = "package_s";
    public static final String XALEX_OPERATION_RESULT_CODE_STRING = "result_code_s";
    public static final String XALEX_OPERATION_TO_DESTINATION_STRING = "to_destination_s";
    public static final String XALEX_OPERATION_TO_POSITION_STRING = "to_position_s";
    public static final String XALEX_OPERATION_TO_POSITION_X_INT = "to_position_x_l";
    public static final String XALEX_OPERATION_TO_POSITION_Y_INT = "to_position_y_l";
    public static final String XALEX_OPERATION_TRIGGER_STRING = "trigger_s";
    public static final String XALEX_OPERATION_TYPE_STRING = "type_s";
    public static final String XALEX_OPERATION_URL_STRING = "url_s";
    /**
     * The two profiler image events declare ids but no parameter keys.
     */
    public static final int XALEX_PROFILER_IMAGE_PREDICTION = 67245941;
    public static final int XALEX_PROFILER_IMAGE_PROFILE = 67245173;
    /**
     * Search keys are all strings. It has two engine keys, search_engine_s and
     * inner_search_engine_s, plus query_s, and from_page_s and tab_s, which no other event uses.
     */
    public static final int XALEX_SEARCH = 67262837;
    public static final String XALEX_SEARCH_FROM_PAGE_STRING = "from_page_s";
    public static final String XALEX_SEARCH_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_SEARCH_INNER_SEARCH_ENGINE_STRING = "inner_search_engine_s";
    public static final String XALEX_SEARCH_POSITION_STRING = "position_s";
    public static final String XALEX_SEARCH_QUERY_STRING = "query_s";
    public static final String XALEX_SEARCH_SEARCH_ENGINE_STRING = "search_engine_s";
    public static final String XALEX_SEARCH_TAB_STRING = "tab_s";
    public static final String XALEX_SEARCH_TRIGGER_STRING = "trigger_s";
    /**
     * Select has one numeric key, index_l, beside source, name and trigger strings.
     */
    public static final int XALEX_SELECT = 67300725;
    public static final String XALEX_SELECT_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_SELECT_INDEX_INT = "index_l";
    public static final String XALEX_SELECT_NAME_STRING = "name_s";
    public static final String XALEX_SELECT_TRIGGER_STRING = "trigger_s";
    /**
     * Set state uses from_state_s and to_state_s, a pair distinct from the position and
     * destination keys of other events.
     */
    public static final int XALEX_SET_STATE = 67248245;
    public static final String XALEX_SET_STATE_FROM_STATE_STRING = "from_state_s";
    public static final String XALEX_SET_STATE_NAME_STRING = "name_s";
    public static final String XALEX_SET_STATE_TO_STATE_STRING = "to_state_s";
    /**
     * Share uses only string keys, including source_id_s and file_type_s; file_type_s also appears
     * under DOWNLOAD.
     */
    public static final int XALEX_SHARE = 67241845;
    public static final String XALEX_SHARE_FILE_TYPE_STRING = "file_type_s";
    public static final String XALEX_SHARE_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_SHARE_SOURCE_ID_STRING = "source_id_s";
    public static final String XALEX_SHARE_TEXT_STRING = "text_s";
    public static final String XALEX_SHARE_TO_DESTINATION_STRING = "to_destination_s";
    public static final String XALEX_SHARE_URL_STRING = "url_s";
    /**
     * Show has two numeric keys, duration_l and interval_l. Its animation, container, flag, style,
     * name and source keys match CLICK's text exactly.
     */
    public static final int XALEX_SHOW = 67240565;
    public static final String XALEX_SHOW_ANIMATION_STRING = "animation_s";
    public static final String XALEX_SHOW_CONTAINER_STRING = "container_s";
    public static final String XALEX_SHOW_DURATION_INT = "duration_l";
    public static final String XALEX_SHOW_FLAG_STRING = "flag_s";
    public static final String XALEX_SHOW_FROM_SOURCE_STRING = "from_source_s";
    public static final String XALEX_SHOW_INTERVAL_INT = "interval_l";
    public static final String XALEX_SHOW_NAME_STRING = "name_s";
    public static final String XALEX_SHOW_STYLE_STRING = "style_s";
    /**
     * Suggestion has two string keys, hotword_s and input_s, and no other event uses either.
     */
    public static final int XALEX_SUGGESTION = 67247221;
    public static final String XALEX_SUGGESTION_HOTWORD_STRING = "hotword_s";
    public static final String XALEX_SUGGESTION_INPUT_STRING = "input_s";
    /**
     * Upload and VIP below share the same two keys, name_s and value_s.
     */
    public static final int XALEX_UPLOAD = 67304821;
    public static final String XALEX_UPLOAD_NAME_STRING = "name_s";
    public static final String XALEX_UPLOAD_VALUE_STRING = "value_s";
    /**
     * URL request keys are refer_url_s, result_code_s and url_s. refer_url_s differs from
     * DOWNLOAD's ref_url_s, so the two are not interchangeable.
     */
    public static final int XALEX_URL_REQUEST = 67244149;
    public static final String XALEX_URL_REQUEST_REFER_URL_STRING = "refer_url_s";
    public static final String XALEX_URL_REQUEST_RESULT_CODE_STRING = "result_code_s";
    public static final String XALEX_URL_REQUEST_URL_STRING = "url_s";
    /**
     * VIP repeats Upload's key texts, so only the event id tells the two apart.
     */
    public static final int XALEX_VIP = 67298165;
    public static final String XALEX_VIP_NAME_STRING = "name_s";
    public static final String XALEX_VIP_VALUE_STRING = "value_s";
}
