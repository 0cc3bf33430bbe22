package com.renratix.goodluck;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int help_faq_strings = 2130903040;

        public static int help_faq_tags = 2130903041;

        public static int help_how_to_play_strings = 2130903042;

        public static int help_how_to_play_tags = 2130903043;

        public static int help_where_to_claim_strings = 2130903044;

        public static int help_where_to_claim_tags = 2130903045;

        public static int languages = 2130903046;

        public static int weekday = 2130903047;
    }

    public static final class color {
        private color() {
        }

        public static int baseText = 2131099678;

        public static int black = 2131099680;

        public static int colorAccent = 2131099701;

        public static int colorPrimary = 2131099702;

        public static int colorPrimaryDark = 2131099703;

        public static int dark_bcg = 2131099727;

        public static int golden = 2131099754;

        public static int gray = 2131099755;

        public static int gray_bcg = 2131099756;

        public static int gray_outline = 2131099757;

        public static int main_tabs = 2131099785;

        public static int red = 2131099853;

        public static int red_dark = 2131099854;

        public static int selection_tabs = 2131099873;

        public static int transparent = 2131099892;

        public static int white = 2131099896;

        public static int yellow = 2131099898;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131165260;

        public static int activity_vertical_margin = 2131165261;

        public static int divider = 2131165346;

        public static int video_height = 2131165469;

        public static int width_switcher = 2131165477;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int background_board_logo = 2131230814;

        public static int background_board_result = 2131230815;

        public static int background_button_dark = 2131230816;

        public static int background_button_gray = 2131230817;

        public static int background_button_green = 2131230818;

        public static int background_button_green_dark = 2131230819;

        public static int background_button_red = 2131230820;

        public static int background_input = 2131230821;

        public static int background_outline_gray = 2131230823;

        public static int background_solid_gray = 2131230824;

        public static int background_tab = 2131230825;

        public static int bcg = 2131230827;

        public static int bcg_gd_points = 2131230831;

        public static int btn_live = 2131230842;

        public static int caishenye = 2131230844;

        public static int gd_lotto_icon = 2131230897;

        public static int gd_lotto_logo = 2131230898;

        public static int home_jackpot_1 = 2131230899;

        public static int home_jackpot_2 = 2131230900;

        public static int home_jackpot_3 = 2131230901;

        public static int ic_4d = 2131230905;

        public static int ic_add = 2131230909;

        public static int ic_birthday = 2131230910;

        public static int ic_calendar = 2131230911;

        public static int ic_calendar_down = 2131230912;

        public static int ic_close = 2131230914;

        public static int ic_down = 2131230918;

        public static int ic_fullscreen = 2131230920;

        public static int ic_gift = 2131230923;

        public static int ic_launch = 2131230925;

        public static int ic_launcher_background = 2131230926;

        public static int ic_launcher_foreground = 2131230927;

        public static int ic_next = 2131230935;

        public static int ic_notification = 2131230936;

        public static int ic_phone = 2131230938;

        public static int ic_point = 2131230940;

        public static int ic_previous = 2131230943;

        public static int ic_pwd = 2131230944;

        public static int ic_qr_code = 2131230945;

        public static int ic_refresh = 2131230947;

        public static int ic_refreshing = 2131230948;

        public static int ic_remove = 2131230949;

        public static int ic_search = 2131230951;

        public static int ic_tab_about = 2131230955;

        public static int ic_tab_about_unchecked = 2131230956;

        public static int ic_tab_fav = 2131230957;

        public static int ic_tab_help = 2131230958;

        public static int ic_tab_help_unchecked = 2131230959;

        public static int ic_tab_home = 2131230960;

        public static int ic_tab_home_unchecked = 2131230961;

        public static int ic_tab_news = 2131230962;

        public static int ic_tab_points = 2131230963;

        public static int ic_tab_result = 2131230964;

        public static int ic_tab_setting = 2131230965;

        public static int ic_tab_setting_unchecked = 2131230966;

        public static int ic_tag_home = 2131230967;

        public static int ic_up = 2131230971;

        public static int ic_user = 2131230972;

        public static int ic_user_avator = 2131230973;

        public static int ic_verification = 2131230974;

        public static int icon_about_us = 2131230976;

        public static int icon_bonus = 2131230980;

        public static int icon_contact_us = 2131230981;

        public static int icon_draw = 2131230982;

        public static int icon_how_to_play = 2131230983;

        public static int icon_login = 2131230984;

        public static int icon_news = 2131230985;

        public static int icon_partener = 2131230986;

        public static int icon_play = 2131230987;

        public static int icon_prize = 2131230988;

        public static int image_launch = 2131230989;

        public static int jackpot = 2131230993;

        public static int logo = 2131231002;

        public static int logo_bonusjp = 2131231003;

        public static int lottery_review = 2131231004;

        public static int selection_points = 2131231053;

        public static int selectore_button_green = 2131231054;

        public static int share = 2131231059;

        public static int switch_1 = 2131231077;

        public static int switch_2 = 2131231078;

        public static int switch_gd_selected = 2131231079;

        public static int switch_gd_unselected = 2131231080;

        public static int switch_siam = 2131231081;

        public static int tab_about = 2131231082;

        public static int tab_fav = 2131231083;

        public static int tab_fav_result = 2131231084;

        public static int tab_help = 2131231085;

        public static int tab_home = 2131231086;

        public static int tab_news = 2131231087;

        public static int tab_result = 2131231088;

        public static int tab_setting = 2131231089;

        public static int user_avatar_holder = 2131231094;
    }

    public static final class id {
        private id() {
        }

        public static int activity_main = 2131296327;

        public static int award_1 = 2131296337;

        public static int award_1_key = 2131296338;

        public static int award_2 = 2131296339;

        public static int award_2_key = 2131296340;

        public static int award_3 = 2131296341;

        public static int award_3_key = 2131296342;

        public static int background = 2131296343;

        public static int birthday_tv = 2131296345;

        public static int bonus = 2131296347;

        public static int btnArrow = 2131296356;

        public static int btn_add = 2131296357;

        public static int btn_close = 2131296358;

        public static int btn_collect_points = 2131296359;

        public static int btn_enter = 2131296360;

        public static int btn_forget_pwd = 2131296361;

        public static int btn_fullscreen = 2131296362;

        public static int btn_go = 2131296363;

        public static int btn_history = 2131296364;

        public static int btn_howto = 2131296365;

        public static int btn_log_out = 2131296366;

        public static int btn_next = 2131296367;

        public static int btn_otp = 2131296369;

        public static int btn_otp_label = 2131296370;

        public static int btn_otp_progress = 2131296371;

        public static int btn_previous = 2131296372;

        public static int btn_qr_code = 2131296373;

        public static int btn_redeem_store = 2131296374;

        public static int btn_remove = 2131296375;

        public static int btn_reset_pwd = 2131296376;

        public static int btn_search = 2131296377;

        public static int btn_sign_in = 2131296378;

        public static int btn_sign_up = 2131296379;

        public static int card = 2131296385;

        public static int checkbox_agree = 2131296393;

        public static int close = 2131296398;

        public static int code_tv = 2131296399;

        public static int date_lyt = 2131296421;

        public static int date_tv = 2131296422;

        public static int date_vp = 2131296423;

        public static int day_tv = 2131296424;

        public static int dialog_btn = 2131296435;

        public static int dialog_title = 2131296437;

        public static int drawer = 2131296440;

        public static int extra = 2131296453;

        public static int first_prize = 2131296473;

        public static int fragment_place_holder = 2131296477;

        public static int gd_noti_after_swtich = 2131296479;

        public static int gd_noti_before_switch = 2131296480;

        public static int home_live_placeholder = 2131296486;

        public static int home_placeholder = 2131296487;

        public static int image_hiw = 2131296493;

        public static int jackpot = 2131296503;

        public static int language_btn = 2131296505;

        public static int language_value = 2131296506;

        public static int last_2 = 2131296509;

        public static int last_3digit_1 = 2131296510;

        public static int last_3digit_2 = 2131296511;

        public static int last_3digit_3 = 2131296512;

        public static int last_3digit_4 = 2131296513;

        public static int live_btn = 2131296521;

        public static int logo = 2131296530;

        public static int main_nav = 2131296534;

        public static int main_placeholder = 2131296535;

        public static int mdContent = 2131296538;

        public static int mdMenu = 2131296539;

        public static int menu_icon = 2131296551;

        public static int menu_lyt = 2131296552;

        public static int menu_menu = 2131296553;

        public static int menu_text = 2131296555;

        public static int name_tv = 2131296563;

        public static int number = 2131296588;

        public static int number_input = 2131296589;

        public static int number_tv = 2131296590;

        public static int payout = 2131296598;

        public static int point_enter_input = 2131296601;

        public static int point_tv = 2131296602;

        public static int points_date = 2131296603;

        public static int points_detail_tv = 2131296604;

        public static int points_label = 2131296605;

        public static int points_points = 2131296606;

        public static int progressBar = 2131296611;

        public static int pwd_repeat_tv = 2131296616;

        public static int pwd_tv = 2131296617;

        public static int recyclerView = 2131296621;

        public static int refresh = 2131296623;

        public static int result_place_holder = 2131296626;

        public static int results_fragment = 2131296627;

        public static int results_lyt = 2131296628;

        public static int root = 2131296634;

        public static int screen = 2131296639;

        public static int share_btn = 2131296661;

        public static int siam_noti_after_swtich = 2131296674;

        public static int siam_noti_before_switch = 2131296675;

        public static int switcher_gd = 2131296699;

        public static int switcher_siam = 2131296700;

        public static int tab_earned_points = 2131296702;

        public static int tab_fav = 2131296703;

        public static int tab_gay = 2131296704;

        public static int tab_group = 2131296705;

        public static int tab_home = 2131296706;

        public static int tab_news = 2131296707;

        public static int tab_result = 2131296708;

        public static int tab_settings = 2131296709;

        public static int tab_spent_points = 2131296710;

        public static int tab_straight = 2131296711;

        public static int text_draw_date = 2131296728;

        public static int text_draw_no = 2131296729;

        public static int text_last_draw_date = 2131296731;

        public static int text_last_draw_no = 2131296732;

        public static int text_number = 2131296733;

        public static int text_prize_type = 2131296734;

        public static int text_times_hint = 2131296735;

        public static int titleTv = 2131296743;

        public static int title_bar = 2131296744;

        public static int unit = 2131296756;

        public static int video = 2131296765;

        public static int viewPager = 2131296791;

        public static int webView = 2131296795;

        public static int winner = 2131296796;

        public static int youtube_player_view = 2131296800;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_large_live = 2131492894;

        public static int activity_main = 2131492895;

        public static int activity_rtmp_fullscreen = 2131492896;

        public static int activity_splash = 2131492898;

        public static int activity_web = 2131492902;

        public static int column_lottery = 2131492908;

        public static int dialog_gd = 2131492929;

        public static int dialog_reset_pwd = 2131492931;

        public static int dialog_sign_up = 2131492932;

        public static int fragment_accountable = 2131492935;

        public static int fragment_collect_point = 2131492939;

        public static int fragment_fav = 2131492940;

        public static int fragment_fav_result = 2131492941;

        public static int fragment_home = 2131492942;

        public static int fragment_home_gd = 2131492943;

        public static int fragment_login = 2131492945;

        public static int fragment_point = 2131492946;

        public static int fragment_point_history = 2131492947;

        public static int fragment_profile = 2131492948;

        public static int fragment_result = 2131492949;

        public static int fragment_result_gd = 2131492950;

        public static int fragment_result_siam = 2131492951;

        public static int fragment_rtmp_live = 2131492952;

        public static int fragment_search_result = 2131492953;

        public static int fragment_setting = 2131492954;

        public static int fragment_sign_up = 2131492955;

        public static int fragment_web = 2131492957;

        public static int fragment_youtube = 2131492960;

        public static int help_item = 2131492961;

        public static int item_fav = 2131492963;

        public static int item_fav_result_permutations = 2131492964;

        public static int item_fav_result_straight = 2131492965;

        public static int item_help = 2131492966;

        public static int item_home_date = 2131492967;

        public static int item_no_result = 2131492975;

        public static int layout_base_menu = 2131492976;

        public static int layout_lotto_switcher = 2131492980;

        public static int layout_main_content = 2131492981;

        public static int layout_main_menu = 2131492982;

        public static int layout_menu = 2131492983;

        public static int layout_menu_child = 2131492984;

        public static int layout_menu_home = 2131492985;

        public static int layout_menu_parent = 2131492986;

        public static int layout_no_results = 2131492987;

        public static int layout_no_winnings = 2131492988;

        public static int layout_points = 2131492989;

        public static int layout_result_permutations = 2131492990;

        public static int layout_result_straight = 2131492991;
    }

    public static final class menu {
        private menu() {
        }

        public static int home = 2131558400;

        public static int home_playing = 2131558401;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {
        }

        public static int Last_draw_date = 2131755008;

        public static int about_us = 2131755072;

        public static int about_us_text = 2131755073;

        public static int add_number_hint = 2131755075;

        public static int app_name = 2131755076;

        public static int award_1 = 2131755079;

        public static int award_2 = 2131755080;

        public static int award_3 = 2131755081;

        public static int birthday = 2131755082;

        public static int collect_points = 2131755092;

        public static int collect_points_desc = 2131755093;

        public static int confirm = 2131755122;

        public static int contact_us = 2131755123;

        public static int date = 2131755124;

        public static int draw_date = 2131755133;

        public static int draw_procedure = 2131755134;

        public static int draw_result = 2131755135;

        public static int earn_points = 2131755136;

        public static int earned_points = 2131755137;

        public static int enter = 2131755139;

        public static int error = 2131755140;

        public static int facebook_id = 2131755145;

        public static int faq = 2131755152;

        public static int fav_number = 2131755153;

        public static int forget_pwd = 2131755154;

        public static int gay = 2131755158;

        public static int gd_4d = 2131755160;

        public static int get_otp = 2131755161;

        public static int go = 2131755162;

        public static int home_winner_1 = 2131755166;

        public static int home_winner_2 = 2131755167;

        public static int how_it_works = 2131755168;

        public static int how_to_play = 2131755169;

        public static int how_to_play_4d = 2131755170;

        public static int insert_number = 2131755173;

        public static int install_youtube = 2131755174;

        public static int jackpot = 2131755175;

        public static int language = 2131755176;

        public static int last_2_digit = 2131755177;

        public static int last_3_digit = 2131755178;

        public static int last_draw_no = 2131755179;

        public static int live = 2131755190;

        public static int loading = 2131755195;

        public static int log_out = 2131755196;

        public static int login = 2131755197;

        public static int login_message = 2131755199;

        public static int my_account = 2131755222;

        public static int name_is_empty = 2131755223;

        public static int new_pwd_has_been_sent = 2131755224;

        public static int news_n_event = 2131755225;

        public static int no_results = 2131755229;

        public static int no_winning = 2131755230;

        public static int not_started = 2131755231;

        public static int not_verified_yet = 2131755232;

        public static int noti_after = 2131755233;

        public static int noti_before = 2131755234;

        public static int notification = 2131755236;

        public static int num = 2131755241;

        public static int number = 2131755242;

        public static int number_is_empty = 2131755243;

        public static int ok = 2131755244;

        public static int other = 2131755246;

        public static int parse_erro = 2131755247;

        public static int parterner = 2131755248;

        public static int password = 2131755249;

        public static int password_is_empty = 2131755250;

        public static int password_wrong = 2131755252;

        public static int permission_denied = 2131755257;

        public static int phone_number = 2131755258;

        public static int play_responsibilities = 2131755261;

        public static int please_agree = 2131755262;

        public static int point_collect_succeed = 2131755263;

        public static int points_history = 2131755264;

        public static int prize_money = 2131755267;

        public static int prize_structure = 2131755268;

        public static int prize_type = 2131755269;

        public static int qr_code = 2131755289;

        public static int redeem_store = 2131755292;

        public static int refreshing = 2131755293;

        public static int replay = 2131755294;

        public static int reset = 2131755297;

        public static int reset_password = 2131755298;

        public static int reset_password_failed = 2131755299;

        public static int reset_password_succeed = 2131755300;

        public static int responsibility = 2131755301;

        public static int search = 2131755307;

        public static int section = 2131755309;

        public static int siam_logo = 2131755314;

        public static int sign_up = 2131755315;

        public static int sign_up_agreement = 2131755316;

        public static int sign_up_message = 2131755317;

        public static int sign_up_succeed = 2131755318;

        public static int spent_points = 2131755320;

        public static int straight = 2131755323;

        public static int tab_about = 2131755324;

        public static int tab_account = 2131755325;

        public static int tab_fav = 2131755326;

        public static int tab_help = 2131755327;

        public static int tab_home = 2131755328;

        public static int tab_news = 2131755329;

        public static int tab_point = 2131755330;

        public static int tab_result = 2131755331;

        public static int tab_setting = 2131755332;

        public static int times_hint = 2131755342;

        public static int title_about = 2131755343;

        public static int title_help = 2131755344;

        public static int title_home = 2131755345;

        public static int title_setting = 2131755346;

        public static int today = 2131755347;

        public static int upcoming_draw = 2131755353;

        public static int upcoming_draw_content = 2131755354;

        public static int user_name = 2131755357;

        public static int verification_code = 2131755360;

        public static int verification_code_sent = 2131755361;

        public static int where_to_buy = 2131755363;

        public static int where_to_claim = 2131755364;

        public static int winner = 2131755365;

        public static int wrong_code = 2131755366;

        public static int you_have = 2131755368;

        public static int you_have_x_points = 2131755369;

        public static int youtube_not_installed = 2131755371;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131820555;

        public static int Base = 2131820558;

        public static int BaseTerminalStyle = 2131820750;

        public static int Base_Text = 2131820567;

        public static int Base_Text_Bold = 2131820568;

        public static int Base_Text_NormSize = 2131820569;

        public static int FullScreenTheme = 2131820763;

        public static int Help = 2131820764;

        public static int HelpTheme = 2131820766;

        public static int Help_Item = 2131820765;

        public static int Home = 2131820767;

        public static int HomeTheme = 2131820784;

        public static int Home_Awards = 2131820768;

        public static int Home_Awards_Item = 2131820769;

        public static int Home_Awards_Key = 2131820770;

        public static int Home_Awards_Row = 2131820771;

        public static int Home_Awards_Title = 2131820772;

        public static int Home_Awards_Value = 2131820773;

        public static int Home_Awards_Value_Small = 2131820774;

        public static int Home_Head = 2131820775;

        public static int Home_Head_Item = 2131820776;

        public static int Home_Head_Item_Head = 2131820777;

        public static int Home_Head_Item_Head_Small = 2131820778;

        public static int Home_Head_Item_Head_Tall = 2131820779;

        public static int Home_Head_Item_Key = 2131820780;

        public static int Home_Head_Item_Value = 2131820781;

        public static int Home_Head_Row = 2131820782;

        public static int Home_Pointer = 2131820783;

        public static int Line = 2131820785;

        public static int Line_Horizontal = 2131820786;

        public static int Line_Vertical = 2131820787;

        public static int MGDialog = 2131820795;

        public static int ResultGroup = 2131820845;

        public static int Settings = 2131820864;

        public static int Settings_Item = 2131820865;

        public static int Settings_Text = 2131820866;

        public static int Settings_Text_Content = 2131820867;

        public static int Settings_Text_Title = 2131820868;

        public static int Settings_Text_Value = 2131820869;

        public static int SplashTheme = 2131820871;

        public static int Tabs = 2131820872;

        public static int card = 2131821153;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_config = 2131951616;
    }
}
