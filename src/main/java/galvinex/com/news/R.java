package galvinex.com.news;

public final class R {
    private R() {}

    public static final class anim {
        public static int posting=2130771994;
        public static int share_left_in=2130771995;
        public static int share_left_out=2130771996;
        public static int share_mid_in=2130771997;
        public static int share_mid_out=2130771998;
        public static int share_right_in=2130771999;
        public static int share_right_out=2130772000;

        private anim() {}
    }
    public static final class animator {
        public static int flip=2130837507;

        private animator() {}
    }
    public static final class color {
        public static int black=2131099680;
        public static int clickable=2131099700;
        public static int dim_black=2131099741;
        public static int gray_bcg=2131099756;
        public static int gray_text=2131099758;
        public static int green=2131099760;
        public static int line=2131099782;
        public static int line_light=2131099783;
        public static int new_list_item_bg=2131099827;
        public static int new_list_item_pressed=2131099828;
        public static int news_detail_backgound=2131099829;
        public static int news_detail_news_content=2131099830;
        public static int news_detail_news_content_night=2131099831;
        public static int news_detail_time_source=2131099832;
        public static int news_detail_title=2131099833;
        public static int news_info_day=2131099834;
        public static int news_info_night=2131099835;
        public static int news_item_gray=2131099836;
        public static int news_item_title=2131099837;
        public static int news_title_day=2131099838;
        public static int news_title_night=2131099839;
        public static int press=2131099844;
        public static int red=2131099853;
        public static int selection_live_tab=2131099872;
        public static int transparent=2131099892;
        public static int white=2131099896;
        public static int white_gray=2131099897;

        private color() {}
    }
    public static final class dimen {
        public static int ad_small_height=2131165262;
        public static int news_detail_margin=2131165417;
        public static int news_detail_title_text_size=2131165418;
        public static int news_icon_width=2131165419;
        public static int news_item_margin=2131165420;

        private dimen() {}
    }
    public static final class drawable {
        public static int ads_section_bg=2131230811;
        public static int bcg_close_btn=2131230828;
        public static int bcg_comment=2131230829;
        public static int bcg_comment_night=2131230830;
        public static int btn_arrow_down=2131230835;
        public static int btn_arrow_down_light=2131230836;
        public static int btn_arrow_up=2131230837;
        public static int btn_arrow_up_light=2131230838;
        public static int btn_base=2131230839;
        public static int btn_gray=2131230840;
        public static int channel_selection=2131230845;
        public static int checkbox_blank_gray=2131230846;
        public static int checkbox_blank_white=2131230847;
        public static int checkbox_disable=2131230848;
        public static int checkbox_red=2131230849;
        public static int checkbox_red_blank=2131230850;
        public static int coffee=2131230852;
        public static int collect_type1=2131230853;
        public static int collect_type2=2131230854;
        public static int collect_type3=2131230855;
        public static int collect_type6=2131230856;
        public static int dot_green=2131230891;
        public static int ic_chat=2131230913;
        public static int ic_close=2131230914;
        public static int ic_close_banner=2131230915;
        public static int ic_close_banner_gray=2131230916;
        public static int ic_close_gray=2131230917;
        public static int ic_live_view=2131230928;
        public static int ic_live_view_gray=2131230929;
        public static int ic_news_icon=2131230934;
        public static int ic_post=2131230941;
        public static int ic_post_grey=2131230942;
        public static int ic_question_mark=2131230946;
        public static int ic_refresh=2131230947;
        public static int ic_settings_24dp=2131230952;
        public static int ic_share_green=2131230953;
        public static int ic_share_white=2131230954;
        public static int icon_ads=2131230977;
        public static int icon_blank_page_news=2131230979;
        public static int indicator_selected=2131230990;
        public static int indicator_selector=2131230991;
        public static int indicator_unselected=2131230992;
        public static int live_detail_more_bkg=2131230994;
        public static int live_detail_more_bkg_night=2131230995;
        public static int live_schedule_bkg=2131230998;
        public static int live_tag_bkg_live=2131230999;
        public static int live_tag_bkg_replay=2131231000;
        public static int live_view_count_bkg=2131231001;
        public static int news_detail_comment_user_icon_placeholder=2131231018;
        public static int news_item_bigimg=2131231019;
        public static int news_item_replace_photo=2131231020;
        public static int news_list_item_bg_selector=2131231022;
        public static int progress_bar_thin=2131231038;
        public static int scrollbar=2131231043;

        private drawable() {}
    }
    public static final class id {
        public static int feed_item_ad_tag=2131298560;
        public static int feed_item_cta=2131298561;
        public static int feed_item_desc=2131298562;
        public static int feed_item_icon=2131298563;
        public static int feed_item_sponsor=2131298564;
        public static int bottom_bar=2131296349;
        public static int channel_edit_root=2131296389;
        public static int channel_items_selected=2131296390;
        public static int channel_items_unselected=2131296391;
        public static int clickable_view=2131296395;
        public static int fav_news_cb=2131296455;
        public static int fav_news_details=2131296456;
        public static int fav_news_icon=2131296457;
        public static int fav_news_title=2131296458;
        public static int feed_item_brief=2131296459;
        public static int feed_item_from=2131296460;
        public static int feed_item_image=2131296461;
        public static int feed_item_image_1=2131296462;
        public static int feed_item_image_2=2131296463;
        public static int feed_item_image_3=2131296464;
        public static int feed_item_play_btn=2131296465;
        public static int feed_item_root=2131296466;
        public static int feed_item_time=2131296467;
        public static int feed_item_title=2131296468;
        public static int image_pager=2131296494;
        public static int item_video_duration=2131296501;
        public static int lv_news_detail_view=2131296531;
        public static int main_appbar=2131296532;
        public static int main_collapsing=2131296533;
        public static int news_detail_ads_section_stub=2131296568;
        public static int news_detail_container_layout=2131296569;
        public static int news_detail_progressBar=2131296570;
        public static int news_detail_video_close_btn=2131296571;
        public static int news_detail_video_lyt=2131296572;
        public static int news_detail_video_place_holder=2131296573;
        public static int news_imagenews_text_detail_content=2131296574;
        public static int news_imagenews_text_detail_layout=2131296575;
        public static int news_imagenews_text_detail_pagenumber=2131296576;
        public static int news_imagenews_text_detail_title=2131296577;
        public static int news_item=2131296578;
        public static int normal_news_content=2131296581;
        public static int nothingView=2131296583;
        public static int progressBar=2131296611;
        public static int pull_to_refresh_listview=2131296615;
        public static int recommend_news_list=2131296620;
        public static int refresh=2131296623;
        public static int root=2131296634;
        public static int share=2131296660;
        public static int share_lyt=2131296667;
        public static int webView=2131296795;
        public static int youtube_player_view=2131296800;
        public static int youtube_view=2131296801;
        public static int zhuanti_head_img=2131296802;
        public static int zhuanti_toolbar=2131296803;

        private id() {}
    }
    public static final class integer {
        public static int share_anim_duration=2131361807;
        public static int share_anim_start_offset_1=2131361808;
        public static int share_anim_start_offset_2=2131361809;
        public static int text_size_content=2131361814;

        private integer() {}
    }
    public static final class layout {
        public static int item_news_feed_ad1=2131495168;
        public static int item_news_feed_ad2=2131495169;
        public static int activity_fullscreen_youtube=2131492892;
        public static int activity_fullscreen_youtube_web=2131492893;
        public static int activity_zhuanti=2131492903;
        public static int channel_item=2131492907;
        public static int fragment_channel_select=2131492938;
        public static int fragment_web_news_detail=2131492958;
        public static int fragment_web_youtube=2131492959;
        public static int item_news_feed_headline=2131492968;
        public static int item_news_feed_image=2131492969;
        public static int item_news_feed_images=2131492970;
        public static int item_news_feed_large=2131492971;
        public static int item_news_feed_norm=2131492972;
        public static int item_news_feed_recommend=2131492973;
        public static int item_news_feed_video=2131492974;
        public static int layout_item_feed_info=2131492977;
        public static int layout_item_feed_info_white=2131492978;
        public static int news_detail_html=2131493004;
        public static int news_detail_images=2131493005;
        public static int news_fav_item=2131493006;

        private layout() {}
    }
    public static final class menu {
        public static int image_news_menu=2131558402;
        public static int shareable_news_menu=2131558404;
        public static int web_news_menu=2131558405;

        private menu() {}
    }
    public static final class string {
        public static int ad=2131755074;
        public static int app_name=2131755076;
        public static int channel_title_selected=2131755085;
        public static int channel_title_unselected=2131755086;
        public static int channels=2131755087;
        public static int click_pic_to_get_more=2131755090;
        public static int comment=2131755117;
        public static int comment_failed=2131755118;
        public static int comment_more=2131755119;
        public static int comment_succeed=2131755120;
        public static int draft_saved=2131755132;
        public static int empty_comment=2131755138;
        public static int facebook_news_detail_en=2131755146;
        public static int facebook_news_detail_id=2131755147;
        public static int facebook_news_detail_my=2131755148;
        public static int facebook_news_list_en=2131755149;
        public static int facebook_news_list_id=2131755150;
        public static int facebook_news_list_my=2131755151;
        public static int install_youtube=2131755174;
        public static int like=2131755189;
        public static int live=2131755190;
        public static int live_share=2131755191;
        public static int live_time=2131755192;
        public static int loading=2131755195;
        public static int more_live=2131755220;
        public static int no_comments=2131755227;
        public static int no_more_news=2131755228;
        public static int post=2131755265;
        public static int post_comment=2131755266;
        public static int read_more=2131755290;
        public static int replay=2131755294;
        public static int reply=2131755295;
        public static int reply_to=2131755296;
        public static int say_something=2131755305;
        public static int schedule=2131755306;
        public static int share=2131755311;
        public static int time_ago=2131755336;
        public static int time_day=2131755337;
        public static int time_hour=2131755338;
        public static int time_min=2131755339;
        public static int time_moment_ago=2131755340;
        public static int time_s=2131755341;
        public static int today=2131755347;
        public static int upcoming_live=2131755355;
        public static int yes=2131755367;
        public static int youtube_missing=2131755370;

        private string() {}
    }
    public static final class style {
        public static int Ads=2131820544;
        public static int Ads_Item=2131820545;
        public static int Ads_Item_Info=2131820546;
        public static int Ads_Item_Title=2131820547;
        public static int BControl=2131820556;
        public static int BControl_Item=2131820557;
        public static int Channel=2131820754;
        public static int Channel_Grid=2131820755;
        public static int CircularProgress=2131820756;
        public static int ClickableText=2131820757;
        public static int Feed=2131820759;
        public static int Feed_Item=2131820760;
        public static int Feed_Item_Info=2131820761;
        public static int Feed_Item_Title=2131820762;
        public static int Live=2131820788;
        public static int Live_Detail=2131820789;
        public static int Live_Item=2131820790;
        public static int Live_Item_Tag=2131820791;
        public static int Live_Item_Tag_Margin=2131820792;
        public static int Live_Tab=2131820793;
        public static int Live_Timetable=2131820794;
        public static int News=2131820813;
        public static int NewsItem=2131820827;
        public static int NewsItem_Button=2131820828;
        public static int NewsItem_Icon=2131820829;
        public static int NewsItem_Text=2131820830;
        public static int News_Detail=2131820814;
        public static int News_Detail_Content=2131820815;
        public static int News_Detail_Extra=2131820816;
        public static int News_Detail_Source=2131820817;
        public static int News_Detail_Title=2131820818;
        public static int News_Item=2131820819;
        public static int News_Item_Card=2131820820;
        public static int News_Item_Group=2131820821;
        public static int News_Item_Group_MarginTop=2131820822;
        public static int News_Item_Image=2131820823;
        public static int News_Item_SmallText=2131820824;
        public static int News_Item_Title=2131820825;
        public static int News_Scroll=2131820826;
        public static int Text=2131820873;
        public static int Text_Comments=2131820874;
        public static int Text_Comments_Black=2131820875;
        public static int Text_Comments_Small=2131820876;
        public static int Text_Comments_Small_MarginLeft=2131820877;

        private style() {}
    }
}
