package galvinex.com.common;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int window_hide_down = 2130772009;

        public static int window_pop_up = 2130772010;
    }

    public static final class attr {
        private attr() {}

        public static int circle_border_color = 2130968695;

        public static int circle_border_width = 2130968696;

        public static int circlesPaddingBottom = 2130968697;

        public static int circlesPaddingTop = 2130968698;

        public static int font_name = 2130968811;

        public static int forceSquare = 2130968812;

        public static int hasStickyHeaders = 2130968816;

        public static int isDrawingListUnderStickyHeader = 2130968853;

        public static int mrl_rippleAlpha = 2130968922;

        public static int mrl_rippleBackground = 2130968923;

        public static int mrl_rippleColor = 2130968924;

        public static int mrl_rippleDelayClick = 2130968925;

        public static int mrl_rippleDimension = 2130968926;

        public static int mrl_rippleDuration = 2130968927;

        public static int mrl_rippleFadeDuration = 2130968928;

        public static int mrl_rippleHover = 2130968929;

        public static int mrl_rippleInAdapter = 2130968930;

        public static int mrl_rippleOverlay = 2130968931;

        public static int mrl_ripplePersistent = 2130968932;

        public static int mrl_rippleRoundedCorners = 2130968933;

        public static int pageMargin = 2130968945;

        public static int pageSize = 2130968946;

        public static int scaleType = 2130968970;

        public static int stickyListHeadersListViewStyle = 2130969020;

        public static int velocity = 2130969119;

        public static int vertical = 2130969120;
    }

    public static final class color {
        private color() {}

        public static int black = 2131099680;

        public static int button_pressed = 2131099694;

        public static int dim_black = 2131099741;

        public static int dim_transparent = 2131099746;

        public static int dimmer_black = 2131099747;

        public static int gray_bcg = 2131099756;

        public static int gray_text = 2131099758;

        public static int grayer_text = 2131099759;

        public static int green = 2131099760;

        public static int green_light = 2131099761;

        public static int green_pressed = 2131099762;

        public static int link = 2131099784;

        public static int new_list_item_bg = 2131099827;

        public static int new_list_item_pressed = 2131099828;

        public static int news_detail_backgound = 2131099829;

        public static int news_detail_news_content = 2131099830;

        public static int news_detail_time_source = 2131099832;

        public static int news_detail_title = 2131099833;

        public static int press = 2131099844;

        public static int red = 2131099853;

        public static int theme = 2131099885;

        public static int theme_day = 2131099886;

        public static int theme_day_descend = 2131099887;

        public static int theme_night = 2131099888;

        public static int theme_night_descend = 2131099889;

        public static int transparent = 2131099892;

        public static int white = 2131099896;
    }

    public static final class dimen {
        private dimen() {}

        public static int def_height = 2131165298;

        public static int dgv_overlap_if_switch_straight_line = 2131165343;

        public static int dp_10 = 2131165347;

        public static int dp_4 = 2131165348;

        public static int dp_40 = 2131165349;

        public static int dp_72 = 2131165350;

        public static int sp_12 = 2131165436;

        public static int sp_14 = 2131165437;

        public static int sp_16 = 2131165438;
    }

    public static final class drawable {
        private drawable() {}

        public static int base_button_background = 2131230826;

        public static int bcg_me_board = 2131230832;

        public static int btn_base = 2131230839;

        public static int btn_green = 2131230841;

        public static int btn_update = 2131230843;

        public static int circle = 2131230851;

        public static int coffee = 2131230852;

        public static int dummy_placeholder = 2131230894;

        public static int ic2_facebook = 2131230902;

        public static int ic2_twitter = 2131230903;

        public static int ic2_whatsapp = 2131230904;

        public static int ic_instagram = 2131230924;

        public static int icon_back_white = 2131230978;

        public static int news_item_replace_video = 2131231021;

        public static int round_green = 2131231039;

        public static int sample_footer_loading = 2131231040;

        public static int sample_footer_loading_progress = 2131231041;

        public static int share_bg_fb = 2131231060;

        public static int share_bg_more = 2131231061;

        public static int share_bg_twitter = 2131231062;

        public static int share_bg_whatsapp = 2131231063;

        public static int share_bg_white = 2131231064;

        public static int share_icon_fb = 2131231065;

        public static int share_icon_more = 2131231066;

        public static int share_icon_twitter = 2131231067;

        public static int share_icon_whatsapp = 2131231068;

        public static int side_bar_icon_day_ios = 2131231069;

        public static int side_bar_icon_favorite_ios = 2131231070;

        public static int side_bar_icon_lang_ios = 2131231071;

        public static int side_bar_icon_news_ios = 2131231072;

        public static int side_bar_icon_night_ios = 2131231073;

        public static int totally_transparent = 2131231092;

        public static int update_bcg = 2131231093;

        public static int user_avatar_holder = 2131231094;

        public static int white_circle = 2131231099;
    }

    public static final class id {
        private id() {}

        public static int BaseQuickAdapter_databinding_support = 2131296257;

        public static int BaseQuickAdapter_dragging_support = 2131296258;

        public static int BaseQuickAdapter_swiping_support = 2131296259;

        public static int BaseQuickAdapter_viewholder_support = 2131296260;

        public static int CENTER = 2131296261;

        public static int CENTER_CROP = 2131296262;

        public static int CENTER_INSIDE = 2131296263;

        public static int FIT_CENTER = 2131296265;

        public static int FIT_END = 2131296266;

        public static int FIT_START = 2131296267;

        public static int FIT_XY = 2131296268;

        public static int MATRIX = 2131296270;

        public static int appbar = 2131296332;

        public static int btn_ok = 2131296368;

        public static int cancel_btn = 2131296383;

        public static int input_code = 2131296497;

        public static int link_et = 2131296518;

        public static int load_more_load_end_view = 2131296523;

        public static int load_more_load_fail_view = 2131296524;

        public static int load_more_loading_view = 2131296525;

        public static int loadingLyt = 2131296526;

        public static int loading_progress = 2131296527;

        public static int loading_text = 2131296528;

        public static int loading_view = 2131296529;

        public static int negative_btn = 2131296565;

        public static int nothing = 2131296582;

        public static int nothing_container = 2131296584;

        public static int positive_btn = 2131296607;

        public static int programmatic_viewpager = 2131296609;

        public static int recyclerView = 2131296621;

        public static int row_code = 2131296635;

        public static int share_fb = 2131296662;

        public static int share_icon_fb = 2131296663;

        public static int share_icon_more = 2131296664;

        public static int share_icon_whatsapp = 2131296665;

        public static int share_ins = 2131296666;

        public static int share_more = 2131296668;

        public static int share_whatsapp = 2131296669;

        public static int swipeRefreshLyt = 2131296698;

        public static int terminal_place_holder = 2131296720;

        public static int terminal_toolbar = 2131296721;

        public static int terminal_toolbar_content = 2131296722;

        public static int text_wait = 2131296736;

        public static int tv_prompt = 2131296754;

        public static int update_btn = 2131296760;

        public static int update_img = 2131296761;

        public static int update_subtitle = 2131296762;

        public static int update_title = 2131296763;

        public static int webView = 2131296795;
    }

    public static final class integer {
        private integer() {}

        public static int dgv_wobble_tag = 2131361800;
    }

    public static final class layout {
        private layout() {}

        public static int activity_sms_link = 2131492897;

        public static int activity_terminal = 2131492899;

        public static int activity_terminal_classic = 2131492900;

        public static int activity_terminal_no_title = 2131492901;

        public static int dialog_guide = 2131492930;

        public static int dialog_update = 2131492933;

        public static int dialog_update_cancelable = 2131492934;

        public static int fragment_base_list = 2131492936;

        public static int fragment_input_coupon = 2131492944;

        public static int fragment_wap_purchase = 2131492956;

        public static int layout_load_on_nothing = 2131492979;

        public static int layout_share = 2131492992;

        public static int layout_title_bar_title = 2131492993;

        public static int menu_share = 2131492995;

        public static int quick_view_load_more = 2131493024;
    }

    public static final class menu {
        private menu() {}

        public static int invisible_menu = 2131558403;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131755076;

        public static int app_not_installed = 2131755077;

        public static int cancel = 2131755084;

        public static int download_complete = 2131755127;

        public static int download_failed = 2131755128;

        public static int load_end = 2131755193;

        public static int load_failed = 2131755194;

        public static int loading = 2131755195;

        public static int purchase_buy = 2131755270;

        public static int purchase_coupon = 2131755271;

        public static int purchase_done_download = 2131755272;

        public static int purchase_done_sticker = 2131755273;

        public static int purchase_done_view = 2131755274;

        public static int purchase_failed = 2131755275;

        public static int purchase_failed_dual_sim = 2131755276;

        public static int purchase_failed_no_operator = 2131755277;

        public static int purchase_hint_coupon = 2131755278;

        public static int purchase_hint_coupons = 2131755279;

        public static int purchase_hint_title = 2131755280;

        public static int purchase_input_coupon = 2131755281;

        public static int purchase_insert_code = 2131755282;

        public static int purchase_loading = 2131755283;

        public static int purchase_msg = 2131755284;

        public static int purchase_not_receive = 2131755285;

        public static int purchase_redeem = 2131755286;

        public static int purchase_title = 2131755287;

        public static int purchase_wait = 2131755288;

        public static int share_to = 2131755312;

        public static int tap_to_retry = 2131755333;

        public static int update_now = 2131755356;

        public static int yes = 2131755367;
    }

    public static final class style {
        private style() {}

        public static int DialogTheme = 2131820758;

        public static int MenuWindowAnim = 2131820798;

        public static int share_icon = 2131821164;

        public static int share_icons = 2131821165;

        public static int share_menu = 2131821166;

        public static int share_text = 2131821167;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CircleImageView = {
                2130968695, 2130968696
        };

        public static int CircleImageView_circle_border_color = 0;

        public static int CircleImageView_circle_border_width = 1;

        public static int[] MaterialRippleLayout = {
                2130968922, 2130968923, 2130968924, 2130968925,
                2130968926, 2130968927, 2130968928, 2130968929,
                2130968930, 2130968931, 2130968932, 2130968933
        };

        public static int MaterialRippleLayout_mrl_rippleAlpha = 0;

        public static int MaterialRippleLayout_mrl_rippleBackground = 1;

        public static int MaterialRippleLayout_mrl_rippleColor = 2;

        public static int MaterialRippleLayout_mrl_rippleDelayClick = 3;

        public static int MaterialRippleLayout_mrl_rippleDimension = 4;

        public static int MaterialRippleLayout_mrl_rippleDuration = 5;

        public static int MaterialRippleLayout_mrl_rippleFadeDuration = 6;

        public static int MaterialRippleLayout_mrl_rippleHover = 7;

        public static int MaterialRippleLayout_mrl_rippleInAdapter = 8;

        public static int MaterialRippleLayout_mrl_rippleOverlay = 9;

        public static int MaterialRippleLayout_mrl_ripplePersistent = 10;

        public static int MaterialRippleLayout_mrl_rippleRoundedCorners = 11;

        public static int[] SimpleViewPager = {
                2130968697, 2130968698, 2130968812, 2130968945,
                2130968946, 2130968970, 2130969120
        };

        public static int SimpleViewPager_circlesPaddingBottom = 0;

        public static int SimpleViewPager_circlesPaddingTop = 1;

        public static int SimpleViewPager_forceSquare = 2;

        public static int SimpleViewPager_pageMargin = 3;

        public static int SimpleViewPager_pageSize = 4;

        public static int SimpleViewPager_scaleType = 5;

        public static int SimpleViewPager_vertical = 6;

        public static int[] StickyListHeadersListView = {
                16842879, 16842965, 16842966, 16842967,
                16842968, 16842969, 16842974, 16842976,
                16842987, 16843003, 16843004, 16843005,
                16843006, 16843008, 16843009, 16843049,
                16843050, 16843051, 16843302, 16843457,
                16843573, 16843685, 2130968816, 2130968853,
                2130969020
        };

        public static int StickyListHeadersListView_android_cacheColorHint = 14;

        public static int StickyListHeadersListView_android_choiceMode = 17;

        public static int StickyListHeadersListView_android_clipToPadding = 8;

        public static int StickyListHeadersListView_android_divider = 15;

        public static int StickyListHeadersListView_android_dividerHeight = 16;

        public static int StickyListHeadersListView_android_drawSelectorOnTop = 10;

        public static int StickyListHeadersListView_android_fadingEdgeLength = 7;

        public static int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;

        public static int StickyListHeadersListView_android_fastScrollEnabled = 18;

        public static int StickyListHeadersListView_android_listSelector = 9;

        public static int StickyListHeadersListView_android_overScrollMode = 19;

        public static int StickyListHeadersListView_android_padding = 1;

        public static int StickyListHeadersListView_android_paddingBottom = 5;

        public static int StickyListHeadersListView_android_paddingLeft = 2;

        public static int StickyListHeadersListView_android_paddingRight = 4;

        public static int StickyListHeadersListView_android_paddingTop = 3;

        public static int StickyListHeadersListView_android_requiresFadingEdge = 21;

        public static int StickyListHeadersListView_android_scrollbarStyle = 0;

        public static int StickyListHeadersListView_android_scrollbars = 6;

        public static int StickyListHeadersListView_android_scrollingCache = 12;

        public static int StickyListHeadersListView_android_stackFromBottom = 11;

        public static int StickyListHeadersListView_android_transcriptMode = 13;

        public static int StickyListHeadersListView_hasStickyHeaders = 22;

        public static int StickyListHeadersListView_isDrawingListUnderStickyHeader = 23;

        public static int StickyListHeadersListView_stickyListHeadersListViewStyle = 24;

        public static int[] SyncViewPager = {
                2130969119
        };

        public static int SyncViewPager_velocity = 0;

        public static int[] TextViewFont = {
                2130968811
        };

        public static int TextViewFont_font_name = 0;
    }
}
