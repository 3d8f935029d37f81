package com.zc.hsxy;

// Nested classes that hold resource identifiers for strings, raw resources, menus and layouts.
/**
 * Wrapper class for the resources directory in an Android application.
 * Carries constants for referencing resources.
 */
/*
 * Resource identifier holders: dimen, color, attr, array and anim. Each nested
 * class maps resource names to their integer constants.
 */
public final class R {

	public static final class xml {
		public static final int cmbkb_number=0x7f0e0000;
		public static final int cmbkb_number_symbols=0x7f0e0001;
		public static final int cmbkb_number_with_change=0x7f0e0002;
		public static final int cmbkb_number_with_dot=0x7f0e0003;
		public static final int cmbkb_number_with_x=0x7f0e0004;
		public static final int cmbkb_qwerty=0x7f0e0005;
		public static final int cmbkb_symbols=0x7f0e0006;
	}

	public static final class styleable {
		public static final int[] CircleImageView={
			0x7f030002, 0x7f030003, 0x7f030004
		};
		public static final int CircleImageView_border_color=0;
		public static final int CircleImageView_border_overlay=1;
		public static final int CircleImageView_border_width=2;
		public static final int[] CmbEditText={
			0x7f030000, 0x7f030001, 0x7f030006
		};
		public static final int CmbEditText_KeyBoardType=0;
		public static final int CmbEditText_Length=1;
		public static final int CmbEditText_isPassword=2;
		public static final int[] CustomListCell={
			0x7f03002a, 0x7f03002b
		};
		public static final int CustomListCell_showArrow=0;
		public static final int CustomListCell_showButton=1;
		public static final int[] FlowLayout={
			0x7f030005, 0x7f030032
		};
		public static final int FlowLayout_horizontalSpacing=0;
		public static final int FlowLayout_verticalSpacing=1;
		public static final int[] PagerSlidingTabStrip={
			0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a,
			0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e,
			0x7f03000f, 0x7f030010, 0x7f030011
		};
		public static final int PagerSlidingTabStrip_pstsDividerColor=0;
		public static final int PagerSlidingTabStrip_pstsDividerPadding=1;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor=2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset=4;
		public static final int PagerSlidingTabStrip_pstsShouldExpand=5;
		public static final int PagerSlidingTabStrip_pstsTabBackground=6;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=7;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps=8;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor=9;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight=10;
		public static final int[] RatingBarView={
			0x7f03002c, 0x7f03002d, 0x7f03002e, 0x7f03002f
		};
		public static final int RatingBarView_starCount=0;
		public static final int RatingBarView_starEmpty=1;
		public static final int RatingBarView_starFill=2;
		public static final int RatingBarView_starImageSize=3;
		public static final int[] RoundCornerProgress={
			0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015,
			0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019,
			0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d,
			0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030021,
			0x7f030022, 0x7f030023, 0x7f030024, 0x7f030025,
			0x7f030026, 0x7f030027, 0x7f030028, 0x7f030029
		};
		public static final int RoundCornerProgress_rcAutoTextChange=0;
		public static final int RoundCornerProgress_rcBackgroundColor=1;
		public static final int RoundCornerProgress_rcBackgroundPadding=2;
		public static final int RoundCornerProgress_rcBackgroundRadius=3;
		public static final int RoundCornerProgress_rcHeaderColor=4;
		public static final int RoundCornerProgress_rcIconPadding=5;
		public static final int RoundCornerProgress_rcIconPaddingBottom=6;
		public static final int RoundCornerProgress_rcIconPaddingLeft=7;
		public static final int RoundCornerProgress_rcIconPaddingRight=8;
		public static final int RoundCornerProgress_rcIconPaddingTop=9;
		public static final int RoundCornerProgress_rcIconSize=10;
		public static final int RoundCornerProgress_rcIconSrc=11;
		public static final int RoundCornerProgress_rcMax=12;
		public static final int RoundCornerProgress_rcProgress=13;
		public static final int RoundCornerProgress_rcProgressColor=14;
		public static final int RoundCornerProgress_rcReverse=15;
		public static final int RoundCornerProgress_rcSecondaryProgress=16;
		public static final int RoundCornerProgress_rcSecondaryProgressColor=17;
		public static final int RoundCornerProgress_rcTextProgress=18;
		public static final int RoundCornerProgress_rcTextProgressColor=19;
		public static final int RoundCornerProgress_rcTextProgressPadding=20;
		public static final int RoundCornerProgress_rcTextProgressSize=21;
		public static final int RoundCornerProgress_rcTextProgressUnit=22;
		public static final int RoundCornerProgress_rcTextProgressWidth=23;
		public static final int[] StickyScrollView={
			0x7f030030, 0x7f030031
		};
		public static final int StickyScrollView_stuckShadowDrawable=0;
		public static final int StickyScrollView_stuckShadowHeight=1;
		public static final int[] zxing_camera_preview={
			0x7f030033, 0x7f030034, 0x7f030036, 0x7f030039
		};
		public static final int zxing_camera_preview_zxing_framing_rect_height=0;
		public static final int zxing_camera_preview_zxing_framing_rect_width=1;
		public static final int zxing_camera_preview_zxing_preview_scaling_strategy=2;
		public static final int zxing_camera_preview_zxing_use_texture_view=3;
		public static final int[] zxing_finder={
			0x7f030035, 0x7f030037, 0x7f03003a, 0x7f03003b
		};
		public static final int zxing_finder_zxing_possible_result_points=0;
		public static final int zxing_finder_zxing_result_view=1;
		public static final int zxing_finder_zxing_viewfinder_laser=2;
		public static final int zxing_finder_zxing_viewfinder_mask=3;
		public static final int[] zxing_view={
			0x7f030038
		};
		public static final int zxing_view_zxing_scanner_layout=0;
	}

	public static final class style {
		public static final int AnimBottom=0x7f0c0000;
		public static final int AppBaseTheme=0x7f0c0001;
		public static final int AppTheme=0x7f0c0002;
		public static final int AwardDialog=0x7f0c0003;
		public static final int CMBAnimBottom=0x7f0c0004;
		public static final int CmbDialogStyle=0x7f0c0005;
		public static final int CmbDialogStyleBottom=0x7f0c0006;
		public static final int CmbDialogStyleBottomDark=0x7f0c0007;
		public static final int CustomCheckboxTheme=0x7f0c0008;
		public static final int Dialog=0x7f0c0009;
		public static final int Dialog1=0x7f0c000a;
		public static final int DialogStyle=0x7f0c000b;
		public static final int FadeShowAnimation=0x7f0c000c;
		public static final int MyRatingBar=0x7f0c000d;
		public static final int MyRatingBar2=0x7f0c000e;
		public static final int PopupAnimation=0x7f0c000f;
		public static final int ReportDialog=0x7f0c0010;
		public static final int SplashTheme=0x7f0c0011;
		public static final int Theme_UMDefault=0x7f0c0012;
		public static final int app_title_back=0x7f0c0013;
		public static final int app_title_center_text=0x7f0c0014;
		public static final int app_title_text=0x7f0c0015;
		public static final int base_dialog=0x7f0c0016;
		public static final int button_main=0x7f0c0017;
		public static final int chat_text_date_style=0x7f0c0018;
		public static final int common_dialog=0x7f0c0019;
		public static final int content_style1=0x7f0c001a;
		public static final int content_style2=0x7f0c001b;
		public static final int content_style3=0x7f0c001c;
		public static final int content_style4=0x7f0c001d;
		public static final int content_style5=0x7f0c001e;
		public static final int content_style6=0x7f0c001f;
		public static final int content_style7=0x7f0c0020;
		public static final int custom_dialog=0x7f0c0021;
		public static final int input_style0=0x7f0c0022;
		public static final int intersect_verify_edittext_style=0x7f0c0023;
		public static final int intersect_verify_textview_style=0x7f0c0024;
		public static final int main_menu_animstyle=0x7f0c0025;
		public static final int popupwindow_animation=0x7f0c0026;
		public static final int popupwindow_animation_store_car=0x7f0c0027;
		public static final int sdw_79351b=0x7f0c0028;
		public static final int sdw_white=0x7f0c0029;
		public static final int text_15_666666_sdw=0x7f0c002a;
		public static final int text_15_ffffff_sdw=0x7f0c002b;
		public static final int text_16_666666=0x7f0c002c;
		public static final int text_18_ffffff=0x7f0c002d;
		public static final int text_content=0x7f0c002e;
		public static final int text_style=0x7f0c002f;
		public static final int timepopwindow_anim_style=0x7f0c0030;
		public static final int transparentFrameWindowStyle=0x7f0c0031;
		public static final int transparentFrameWindowStyleJoinActivity=0x7f0c0032;
		public static final int umeng_socialize_popup_dialog=0x7f0c0033;
		public static final int zxing_CaptureTheme=0x7f0c0034;
		public static final int mates_button=0x7f0c0035;
	}

	public static final class string {
		public static final int about_clause=0x7f0b0000;
		public static final int about_statement=0x7f0b0001;
		public static final int about_text=0x7f0b0002;
		public static final int about_title=0x7f0b0003;
		public static final int account_money=0x7f0b0004;
		public static final int account_price=0x7f0b0005;
		public static final int action_settings=0x7f0b0006;
		public static final int activity_apply_number=0x7f0b0007;
		public static final int activity_common_service_get_fail=0x7f0b0008;
		public static final int activity_english_score_query_result_details_title=0x7f0b0009;
		public static final int activity_english_score_query_result_title=0x7f0b000a;
		public static final int activity_going=0x7f0b000b;
		public static final int activity_one_card_solution_right_text=0x7f0b000c;
		public static final int activity_one_card_solution_title=0x7f0b000d;
		public static final int activity_second_handand_lost_details_tv_contact=0x7f0b000e;
		public static final int activity_second_handand_lost_details_tv_contact_phone=0x7f0b000f;
		public static final int activity_second_handand_lost_details_tv_status=0x7f0b0010;
		public static final int activity_second_handand_lost_details_tv_time=0x7f0b0011;
		public static final int activitydetails_address=0x7f0b0012;
		public static final int activitydetails_addresstime=0x7f0b0013;
		public static final int activitydetails_addresstimeend=0x7f0b0014;
		public static final int activitydetails_auditing=0x7f0b0015;
		public static final int activitydetails_dialog_confirm=0x7f0b0016;
		public static final int activitydetails_dialog_content=0x7f0b0017;
		public static final int activitydetails_dialog_notify=0x7f0b0018;
		public static final int activitydetails_dialog_title=0x7f0b0019;
		public static final int activitydetails_hint=0x7f0b001a;
		public static final int activitydetails_join=0x7f0b001b;
		public static final int activitydetails_join_already=0x7f0b001c;
		public static final int activitydetails_join_partin=0x7f0b001d;
		public static final int activitydetails_joincount=0x7f0b001e;
		public static final int activitydetails_joincount_max=0x7f0b001f;
		public static final int activitydetails_refuse=0x7f0b0020;
		public static final int activitydetails_time=0x7f0b0021;
		public static final int activitydetails_title=0x7f0b0022;
		public static final int activitydetails_unjoin=0x7f0b0023;
		public static final int activitygoodsrelease_edittext_content=0x7f0b0024;
		public static final int activitygoodsrelease_edittext_price=0x7f0b0025;
		public static final int activitygoodsrelease_title=0x7f0b0026;
		public static final int activitylist_aborted=0x7f0b0027;
		public static final int activitylist_finish=0x7f0b0028;
		public static final int activitylist_going=0x7f0b0029;
		public static final int activitylist_personcount=0x7f0b002a;
		public static final int activitylist_title=0x7f0b002b;
		public static final int activitylist_unstart=0x7f0b002c;
		public static final int activitysecendhand_lost_tab_complete=0x7f0b002d;
		public static final int activitysecendhand_lost_tab_going=0x7f0b002e;
		public static final int activitysecendhand_lost_tab_mypublish=0x7f0b002f;
		public static final int activitysecendhand_lost_title=0x7f0b0030;
		public static final int activitysecendhand_lost_title_right=0x7f0b0031;
		public static final int activitysecondhand_lost_swzl_title=0x7f0b0032;
		public static final int activitysecondhandandlost_btn_makesure=0x7f0b0033;
		public static final int add=0x7f0b0034;
		public static final int add_address=0x7f0b0035;
		public static final int add_address_null=0x7f0b0036;
		public static final int add_friends_title=0x7f0b0037;
		public static final int add_new_address=0x7f0b0038;
		public static final int address_default=0x7f0b0039;
		public static final int address_manage=0x7f0b003a;
		public static final int address_picker=0x7f0b003b;
		public static final int adds_address=0x7f0b003c;
		public static final int agree=0x7f0b003d;
		public static final int agree_already=0x7f0b003e;
		public static final int album_cancel=0x7f0b003f;
		public static final int album_select_album=0x7f0b0040;
		public static final int album_take_picture=0x7f0b0041;
		public static final int album_title=0x7f0b0042;
		public static final int all=0x7f0b0043;
		public static final int alumnus_center_contribute_list_title=0x7f0b0044;
		public static final int alumnus_center_game_list_title=0x7f0b0045;
		public static final int alumnus_center_introduce_list_title=0x7f0b0046;
		public static final int alumnus_center_title=0x7f0b0047;
		public static final int alumnus_sponsor_title=0x7f0b0048;
		public static final int announcement_detils_title=0x7f0b0049;
		public static final int announcement_text_community=0x7f0b004a;
		public static final int announcement_title=0x7f0b004b;
		public static final int app_dirsname=0x7f0b004c;
		public static final int app_name=0x7f0b004d;
		public static final int audit_button_text_community=0x7f0b004e;
		public static final int beauty_hs_title=0x7f0b004f;
		public static final int buyNums=0x7f0b0050;
		public static final int buy_success=0x7f0b0051;
		public static final int call_dial=0x7f0b0052;
		public static final int can_not_get_time=0x7f0b0053;
		public static final int cancel=0x7f0b0054;
		public static final int cancelpay=0x7f0b0055;
		public static final int cancle_refund=0x7f0b0056;
		public static final int cancle_success=0x7f0b0057;
		public static final int card_end_time=0x7f0b0058;
		public static final int card_give_money_text=0x7f0b0059;
		public static final int card_id=0x7f0b005a;
		public static final int card_no_text=0x7f0b005b;
		public static final int catalog=0x7f0b005c;
		public static final int changepass_max=0x7f0b005d;
		public static final int changepass_min=0x7f0b005e;
		public static final int changepass_new=0x7f0b005f;
		public static final int changepass_new_re=0x7f0b0060;
		public static final int changepass_new_re_toast=0x7f0b0061;
		public static final int changepass_new_toast=0x7f0b0062;
		public static final int changepass_new_unre_toast=0x7f0b0063;
		public static final int changepass_old=0x7f0b0064;
		public static final int changepass_old_toast=0x7f0b0065;
		public static final int changepass_success=0x7f0b0066;
		public static final int channelMenus_error=0x7f0b0067;
		public static final int channelMenus_title=0x7f0b0068;
		public static final int channel_mycenter=0x7f0b0069;
		public static final int channel_myclassmate=0x7f0b006a;
		public static final int channel_myschoolyard=0x7f0b006b;
		public static final int channel_name_geren=0x7f0b006c;
		public static final int channel_name_shenghuo=0x7f0b006d;
		public static final int channel_name_tongxue=0x7f0b006e;
		public static final int channel_name_xiaoyuan=0x7f0b006f;
		public static final int channel_name_zixun=0x7f0b0070;
		public static final int channel_schoolyardservice=0x7f0b0071;
		public static final int chat_content_text=0x7f0b0072;
		public static final int chat_name_text=0x7f0b0073;
		public static final int chat_num_text=0x7f0b0074;
		public static final int chat_time_text=0x7f0b0075;
		public static final int check_all_evaluation=0x7f0b0076;
		public static final int check_card=0x7f0b0077;
		public static final int checkmyorder=0x7f0b0078;
		public static final int choose_combo=0x7f0b0079;
		public static final int choose_your_items=0x7f0b007a;
		public static final int clean_all=0x7f0b007b;
		public static final int close=0x7f0b007c;
		public static final int cmbkb_back=0x7f0b007d;
		public static final int cmbkb_caption=0x7f0b007e;
		public static final int cmbkb_finish=0x7f0b007f;
		public static final int cmbkb_more=0x7f0b0080;
		public static final int cmbkb_please_input=0x7f0b0081;
		public static final int cmbkb_publickey=0x7f0b0082;
		public static final int cmbkb_safe_input=0x7f0b0083;
		public static final int collect_success=0x7f0b0084;
		public static final int column_hall_default_tab1=0x7f0b0085;
		public static final int column_hall_default_tab2=0x7f0b0086;
		public static final int column_hall_default_tab3=0x7f0b0087;
		public static final int column_hall_default_tab4=0x7f0b0088;
		public static final int column_hall_default_tab5=0x7f0b0089;
		public static final int column_hall_service=0x7f0b008a;
		public static final int column_hall_services_more=0x7f0b008b;
		public static final int column_hall_video=0x7f0b008c;
		public static final int column_hall_work=0x7f0b008d;
		public static final int column_hsstreet_like=0x7f0b008e;
		public static final int column_hsstreet_shoplist=0x7f0b008f;
		public static final int combo_detail=0x7f0b0090;
		public static final int comment=0x7f0b0091;
		public static final int comment_detele=0x7f0b0092;
		public static final int comment_hint=0x7f0b0093;
		public static final int comment_reply=0x7f0b0094;
		public static final int comment_reply_more=0x7f0b0095;
		public static final int commit=0x7f0b0096;
		public static final int commitorder=0x7f0b0097;
		public static final int community_createtime=0x7f0b0098;
		public static final int community_join_already=0x7f0b0099;
		public static final int confirm=0x7f0b009a;
		public static final int confirm_exit=0x7f0b009b;
		public static final int confirm_or_not=0x7f0b009c;
		public static final int conform_friends_title=0x7f0b009d;
		public static final int connection_fail=0x7f0b009e;
		public static final int connection_timeout=0x7f0b009f;
		public static final int contacter_addr=0x7f0b00a0;
		public static final int contacter_address=0x7f0b00a1;
		public static final int contacter_area=0x7f0b00a2;
		public static final int contacter_build=0x7f0b00a3;
		public static final int contacter_choose_address=0x7f0b00a4;
		public static final int contacter_code=0x7f0b00a5;
		public static final int contacter_detail_address=0x7f0b00a6;
		public static final int contacter_name=0x7f0b00a7;
		public static final int contacter_num=0x7f0b00a8;
		public static final int contacter_person=0x7f0b00a9;
		public static final int contacter_phone=0x7f0b00aa;
		public static final int contacter_save_address=0x7f0b00ab;
		public static final int count_down_text=0x7f0b00ac;
		public static final int courseware_list_title=0x7f0b00ad;
		public static final int courseware_upload_date=0x7f0b00ae;
		public static final int courseware_upload_file_name=0x7f0b00af;
		public static final int courseware_upload_person=0x7f0b00b0;
		public static final int courseware_upload_time=0x7f0b00b1;
		public static final int crash_file_path=0x7f0b00b2;
		public static final int crash_toast_message=0x7f0b00b3;
		public static final int crash_write_error=0x7f0b00b4;
		public static final int credit_activity_all=0x7f0b00b5;
		public static final int credit_activity_introduce=0x7f0b00b6;
		public static final int credit_activity_name=0x7f0b00b7;
		public static final int credit_activity_register=0x7f0b00b8;
		public static final int credit_activity_state=0x7f0b00b9;
		public static final int credit_activity_state_no_start=0x7f0b00ba;
		public static final int credit_activity_state_over=0x7f0b00bb;
		public static final int credit_activity_state_over_back=0x7f0b00bc;
		public static final int credit_activity_state_underway=0x7f0b00bd;
		public static final int credit_activity_time=0x7f0b00be;
		public static final int credit_activity_type=0x7f0b00bf;
		public static final int credit_apply=0x7f0b00c0;
		public static final int credit_apply_auth_code=0x7f0b00c1;
		public static final int credit_apply_cancel=0x7f0b00c2;
		public static final int credit_apply_coding=0x7f0b00c3;
		public static final int credit_apply_coding_wrong=0x7f0b00c4;
		public static final int credit_apply_hint1=0x7f0b00c5;
		public static final int credit_apply_hint2=0x7f0b00c6;
		public static final int credit_apply_register_credit=0x7f0b00c7;
		public static final int credit_apply_register_succeed=0x7f0b00c8;
		public static final int credit_apply_sure=0x7f0b00c9;
		public static final int credit_apply_text1=0x7f0b00ca;
		public static final int credit_apply_text2=0x7f0b00cb;
		public static final int credit_building=0x7f0b00cc;
		public static final int credit_detail_btn_over=0x7f0b00cd;
		public static final int credit_detail_btn_weikaishi=0x7f0b00ce;
		public static final int credit_detail_register_after=0x7f0b00cf;
		public static final int credit_detail_register_credit=0x7f0b00d0;
		public static final int credit_detail_tv_activity_register=0x7f0b00d1;
		public static final int credit_empty_view=0x7f0b00d2;
		public static final int credit_hint_apply_coding=0x7f0b00d3;
		public static final int credit_hint_auth_code=0x7f0b00d4;
		public static final int credit_homepage_all=0x7f0b00d5;
		public static final int credit_homepage_allactivity=0x7f0b00d6;
		public static final int credit_homepage_allready=0x7f0b00d7;
		public static final int credit_homepage_apply=0x7f0b00d8;
		public static final int credit_homepage_not=0x7f0b00d9;
		public static final int credit_homepage_signin=0x7f0b00da;
		public static final int credit_homepage_title=0x7f0b00db;
		public static final int credit_information_all_activity=0x7f0b00dc;
		public static final int credit_information_title=0x7f0b00dd;
		public static final int credit_second=0x7f0b00de;
		public static final int credit_sponsor=0x7f0b00df;
		public static final int credit_star=0x7f0b00e0;
		public static final int custom_reply_user=0x7f0b00e1;
		public static final int customcomment_hint=0x7f0b00e2;
		public static final int delete=0x7f0b00e3;
		public static final int delete_address=0x7f0b00e4;
		public static final int delete_fail=0x7f0b00e5;
		public static final int delete_notice=0x7f0b00e6;
		public static final int delete_ok=0x7f0b00e7;
		public static final int delete_success=0x7f0b00e8;
		public static final int desc_shrinkup=0x7f0b00e9;
		public static final int desc_spread=0x7f0b00ea;
		public static final int detail=0x7f0b00eb;
		public static final int donation_description=0x7f0b00ec;
		public static final int donation_options_null=0x7f0b00ed;
		public static final int done=0x7f0b00ee;
		public static final int dorm_select_origin=0x7f0b00ef;
		public static final int download=0x7f0b00f0;
		public static final int download_finished=0x7f0b00f1;
		public static final int downloading_or_notdownload=0x7f0b00f2;
		public static final int easy_buy=0x7f0b00f3;
		public static final int edit=0x7f0b00f4;
		public static final int edit_work_log=0x7f0b00f5;
		public static final int end_times=0x7f0b00f6;
		public static final int english_not_pass_info=0x7f0b00f7;
		public static final int english_pass_info=0x7f0b00f8;
		public static final int enrol_belong_college=0x7f0b00f9;
		public static final int enrol_campus_net_finish_text=0x7f0b00fa;
		public static final int enrol_college_register_finish_text1=0x7f0b00fb;
		public static final int enrol_college_register_finish_text2=0x7f0b00fc;
		public static final int enrol_college_register_finish_text3=0x7f0b00fd;
		public static final int enrol_college_register_finish_text4=0x7f0b00fe;
		public static final int enrol_college_register_finish_text5=0x7f0b00ff;
		public static final int enrol_college_register_no_finish_text1=0x7f0b0100;
		public static final int enrol_college_register_no_finish_text1_zy=0x7f0b0101;
		public static final int enrol_college_register_no_finish_text2=0x7f0b0102;
		public static final int enrol_college_register_title=0x7f0b0103;
		public static final int enrol_complete_status_finish=0x7f0b0104;
		public static final int enrol_complete_status_no_finish=0x7f0b0105;
		public static final int enrol_dormitory_check_in_bed_id=0x7f0b0106;
		public static final int enrol_dormitory_check_in_book=0x7f0b0107;
		public static final int enrol_dormitory_check_in_book2=0x7f0b0108;
		public static final int enrol_dormitory_check_in_book3=0x7f0b0109;
		public static final int enrol_dormitory_check_in_book4=0x7f0b010a;
		public static final int enrol_dormitory_check_in_book5=0x7f0b010b;
		public static final int enrol_dormitory_check_in_btn1=0x7f0b010c;
		public static final int enrol_dormitory_check_in_btn2=0x7f0b010d;
		public static final int enrol_dormitory_check_in_dorm=0x7f0b010e;
		public static final int enrol_dormitory_check_in_dorm_floor=0x7f0b010f;
		public static final int enrol_dormitory_check_in_dorm_room=0x7f0b0110;
		public static final int enrol_dormitory_check_in_floor=0x7f0b0111;
		public static final int enrol_dormitory_check_in_info=0x7f0b0112;
		public static final int enrol_dormitory_check_in_info10=0x7f0b0113;
		public static final int enrol_dormitory_check_in_info11=0x7f0b0114;
		public static final int enrol_dormitory_check_in_info12=0x7f0b0115;
		public static final int selcted_address_null=0x7f0b046b;
		public static final int select_all=0x7f0b046c;
		public static final int select_professions=0x7f0b046d;
		public static final int selfIntroduction_no=0x7f0b046e;
		public static final int serial_number=0x7f0b046f;
		public static final int service_add=0x7f0b0470;
		public static final int service_more=0x7f0b0471;
		public static final int set_default_address=0x7f0b0472;
		public static final int setting_album_tips=0x7f0b0473;
		public static final int setting_app_tips=0x7f0b0474;
		public static final int setting_class_tips=0x7f0b0475;
		public static final int setting_email_tips=0x7f0b0476;
		public static final int setting_friend_tips=0x7f0b0477;
		public static final int setting_logout=0x7f0b0478;
		public static final int setting_phone_tips=0x7f0b0479;
		public static final int setting_save=0x7f0b047a;
		public static final int setting_save_success=0x7f0b047b;
		public static final int setting_search_tips=0x7f0b047c;
		public static final int setting_share_logout_fail=0x7f0b047d;
		public static final int setting_share_logout_success=0x7f0b047e;
		public static final int setting_share_sina=0x7f0b047f;
		public static final int setting_stranger_tips=0x7f0b0480;
		public static final int setting_title=0x7f0b0481;
		public static final int setting_title_share=0x7f0b0482;
		public static final int setting_title_ys=0x7f0b0483;
		public static final int shopcar_above_inventory=0x7f0b0484;
		public static final int shopcar_above_inventory_pay=0x7f0b0485;
		public static final int shopping_cart_is_empty=0x7f0b0486;
		public static final int single_question=0x7f0b0487;
		public static final int sotre_close_info=0x7f0b0488;
		public static final int source_name0=0x7f0b0489;
		public static final int source_name3=0x7f0b048a;
		public static final int source_name4=0x7f0b048b;
		public static final int source_name5=0x7f0b048c;
		public static final int spam=0x7f0b048d;
		public static final int sponsor_donation__dialog_confirm=0x7f0b048e;
		public static final int sponsor_donation_desc=0x7f0b048f;
		public static final int sponsor_donation_desc_value=0x7f0b0490;
		public static final int sponsor_donation_detail_content=0x7f0b0491;
		public static final int sponsor_donation_graduation_major=0x7f0b0492;
		public static final int sponsor_donation_graduation_major_value=0x7f0b0493;
		public static final int sponsor_donation_graduation_time=0x7f0b0494;
		public static final int sponsor_donation_graduation_time_value=0x7f0b0495;
		public static final int sponsor_donation_name=0x7f0b0496;
		public static final int sponsor_donation_name_value=0x7f0b0497;
		public static final int sponsor_donation_price=0x7f0b0498;
		public static final int sponsor_donation_price_2=0x7f0b0499;
		public static final int sponsor_donation_price_value=0x7f0b049a;
		public static final int sponsor_donation_recording=0x7f0b049b;
		public static final int sponsor_donation_tel=0x7f0b049c;
		public static final int sponsor_donation_tel_value=0x7f0b049d;
		public static final int sponsor_donation_title=0x7f0b049e;
		public static final int start_camera=0x7f0b049f;
		public static final int start_camera0=0x7f0b04a0;
		public static final int start_camera1=0x7f0b04a1;
		public static final int start_times=0x7f0b04a2;
		public static final int status_end=0x7f0b04a3;
		public static final int status_evaluated=0x7f0b04a4;
		public static final int status_outof_date=0x7f0b04a5;
		public static final int status_used=0x7f0b04a6;
		public static final int status_waiting_consume=0x7f0b04a7;
		public static final int status_waiting_pay=0x7f0b04a8;
		public static final int store_all_goods=0x7f0b04a9;
		public static final int store_btn_status1=0x7f0b04aa;
		public static final int store_btn_status2=0x7f0b04ab;
		public static final int store_btn_status3=0x7f0b04ac;
		public static final int store_btn_status4=0x7f0b04ad;
		public static final int store_buyer_way=0x7f0b04ae;
		public static final int store_cancle_order=0x7f0b04af;
		public static final int store_care_hint=0x7f0b04b0;
		public static final int store_check_goods=0x7f0b04b1;
		public static final int store_check_order=0x7f0b04b2;
		public static final int store_check_order_discount=0x7f0b04b3;
		public static final int store_check_order_reduce=0x7f0b04b4;
		public static final int store_check_orders=0x7f0b04b5;
		public static final int store_checkorder_goods_place=0x7f0b04b6;
		public static final int store_choose_size=0x7f0b04b7;
		public static final int store_close=0x7f0b04b8;
		public static final int store_commint_order_err=0x7f0b04b9;
		public static final int store_customer_message=0x7f0b04ba;
		public static final int store_customer_message_hint=0x7f0b04bb;
		public static final int store_delete_order=0x7f0b04bc;
		public static final int store_delivery_way=0x7f0b04bd;
		public static final int store_evaluate=0x7f0b04be;
		public static final int store_freight=0x7f0b04bf;
		public static final int store_go_pay=0x7f0b04c0;
		public static final int store_goods_cash=0x7f0b04c1;
		public static final int store_goods_evaluate=0x7f0b04c2;
		public static final int store_goods_place=0x7f0b04c3;
		public static final int store_home_back=0x7f0b04c4;
		public static final int store_home_page=0x7f0b04c5;
		public static final int store_hot_shop=0x7f0b04c6;
		public static final int store_message=0x7f0b04c7;
		public static final int store_my_order=0x7f0b04c8;
		public static final int store_my_order_number=0x7f0b04c9;
		public static final int store_my_order_time=0x7f0b04ca;
		public static final int store_order_empty=0x7f0b04cb;
		public static final int store_order_form=0x7f0b04cc;
		public static final int store_order_remind_orders=0x7f0b04cd;
		public static final int store_orders_hurryup=0x7f0b04ce;
		public static final int store_orders_hurryup_do=0x7f0b04cf;
		public static final int store_pay_online=0x7f0b04d0;
		public static final int store_pay_online_unpay=0x7f0b04d1;
		public static final int store_pay_way=0x7f0b04d2;
		public static final int store_purchase_succeeded=0x7f0b04d3;
		public static final int store_reminder_null=0x7f0b04d4;
		public static final int store_shopping_car=0x7f0b04d5;
		public static final int store_shopping_car_cancle=0x7f0b04d6;
		public static final int store_shopping_car_edit=0x7f0b04d7;
		public static final int store_shopping_car_go=0x7f0b04d8;
		public static final int store_shopping_car_null=0x7f0b04d9;
		public static final int store_shopping_delivery=0x7f0b04da;
		public static final int store_shopping_method=0x7f0b04db;
		public static final int store_should_pay=0x7f0b04dc;
		public static final int store_total=0x7f0b04dd;
		public static final int stores=0x7f0b04de;
		public static final int stores_alread_order=0x7f0b04df;
		public static final int stores_alread_refund=0x7f0b04e0;
		public static final int stores_already_pay=0x7f0b04e1;
		public static final int stores_businesses_to_be_confirmed=0x7f0b04e2;
		public static final int stores_cancel=0x7f0b04e3;
		public static final int stores_cancel_order=0x7f0b04e4;
		public static final int stores_confirm=0x7f0b04e5;
		public static final int stores_confirm_an_order=0x7f0b04e6;
		public static final int stores_confirm_isReception=0x7f0b04e7;
		public static final int stores_confirm_receipt=0x7f0b04e8;
		public static final int stores_goods_comment=0x7f0b04e9;
		public static final int stores_goods_confirm=0x7f0b04ea;
		public static final int stores_goods_details_show=0x7f0b04eb;
		public static final int stores_goods_evaluate=0x7f0b04ec;
		public static final int stores_goods_evaluate_already=0x7f0b04ed;
		public static final int stores_goods_evaluate_commit=0x7f0b04ee;
		public static final int stores_goods_evaluate_commit_lose=0x7f0b04ef;
		public static final int stores_goods_evaluate_hint=0x7f0b04f0;
		public static final int stores_goods_evaluate_marks=0x7f0b04f1;
		public static final int stores_goods_evaluate_mes_grade=0x7f0b04f2;
		public static final int stores_goods_evaluate_mes_review=0x7f0b04f3;
		public static final int stores_goods_evaluates=0x7f0b04f4;
		public static final int stores_goods_to_evaluate=0x7f0b04f5;
		public static final int stores_goods_to_service=0x7f0b04f6;
		public static final int stores_my_order_detail=0x7f0b04f7;
		public static final int stores_new_order=0x7f0b04f8;
		public static final int stores_pro_total=0x7f0b04f9;
		public static final int stores_publish_evaluate=0x7f0b04fa;
		public static final int stores_refund_ing=0x7f0b04fb;
		public static final int stores_refund_order=0x7f0b04fc;
		public static final int stores_search_goods=0x7f0b04fd;
		public static final int stores_wait_delivery=0x7f0b04fe;
		public static final int submit_evaluaton=0x7f0b04ff;
		public static final int sum=0x7f0b0500;
		public static final int sum_to=0x7f0b0501;
		public static final int sum_to_order=0x7f0b0502;
		public static final int sum_to_sign=0x7f0b0503;
		public static final int survey_commit=0x7f0b0504;
		public static final int survey_home_title=0x7f0b0505;
		public static final int survey_option_max=0x7f0b0506;
		public static final int survey_option_min=0x7f0b0507;
		public static final int survey_result=0x7f0b0508;
		public static final int survey_result_header=0x7f0b0509;
		public static final int survey_result_personnum=0x7f0b050a;
		public static final int survey_submitted=0x7f0b050b;
		public static final int survey_title=0x7f0b050c;
		public static final int tag_yuan=0x7f0b050d;
		public static final int take_their=0x7f0b050e;
		public static final int teaching_center_search=0x7f0b050f;
		public static final int teaching_center_title=0x7f0b0510;
		public static final int test=0x7f0b0511;
		public static final int text_ahyjtc=0x7f0b0512;
		public static final int text_apply_fail=0x7f0b0513;
		public static final int text_apply_success=0x7f0b0514;
		public static final int text_bjpjf=0x7f0b0515;
		public static final int text_bjpm=0x7f0b0516;
		public static final int text_btn_decide_join=0x7f0b0517;
		public static final int text_cjtj=0x7f0b0518;
		public static final int text_cjtj_notice=0x7f0b0519;
		public static final int text_cksq=0x7f0b051a;
		public static final int text_comment=0x7f0b051b;
		public static final int text_delete_info=0x7f0b051c;
		public static final int text_dormitory_address=0x7f0b051d;
		public static final int text_everyday_quota=0x7f0b051e;
		public static final int text_exceed_quota=0x7f0b051f;
		public static final int text_f=0x7f0b0520;
		public static final int text_fifty=0x7f0b0521;
		public static final int text_five_hundred=0x7f0b0522;
		public static final int text_get_pay_fail=0x7f0b0523;
		public static final int text_give_money_init=0x7f0b0524;
		public static final int text_goods_edit=0x7f0b0525;
		public static final int text_gstmyfsqdzw=0x7f0b0526;
		public static final int text_hint_job_address=0x7f0b0527;
		public static final int text_hint_job_content=0x7f0b0528;
		public static final int text_hint_job_desc=0x7f0b0529;
		public static final int text_hint_job_number=0x7f0b052a;
		public static final int text_hint_job_request=0x7f0b052b;
		public static final int text_hint_job_salary=0x7f0b052c;
		public static final int text_hint_job_time=0x7f0b052d;
		public static final int text_hxbm=0x7f0b052e;
		public static final int text_id_card=0x7f0b052f;
		public static final int text_job_address=0x7f0b0530;
		public static final int text_job_contact=0x7f0b0531;
		public static final int text_job_contact_phone=0x7f0b0532;
		public static final int text_job_content=0x7f0b0533;
		public static final int text_job_mode=0x7f0b0534;
		public static final int text_job_num=0x7f0b0535;
		public static final int text_job_people=0x7f0b0536;
		public static final int text_job_request=0x7f0b0537;
		public static final int text_job_salary=0x7f0b0538;
		public static final int text_job_singn_up_time=0x7f0b0539;
		public static final int text_job_time=0x7f0b053a;
		public static final int text_join=0x7f0b053b;
		public static final int text_join_fail=0x7f0b053c;
		public static final int text_join_success=0x7f0b053d;
		public static final int text_looksingn=0x7f0b053e;
		public static final int text_money_init_=0x7f0b053f;
		public static final int text_my_amount=0x7f0b0540;
		public static final int text_my_bill=0x7f0b0541;
		public static final int text_need_full=0x7f0b0542;
		public static final int text_need_payments_money=0x7f0b0543;
		public static final int text_not_exceed_word=0x7f0b0544;
		public static final int text_one_hundred=0x7f0b0545;
		public static final int text_online_give_money=0x7f0b0546;
		public static final int text_online_recharge=0x7f0b0547;
		public static final int text_out_exceed_quota=0x7f0b0548;
		public static final int text_pay_success=0x7f0b0549;
		public static final int text_pay_success_notice=0x7f0b054a;
		public static final int text_previous=0x7f0b054b;
		public static final int text_qrsq=0x7f0b054c;
		public static final int text_qsr=0x7f0b054d;
		public static final int text_qsrlxfs=0x7f0b054e;
		public static final int text_qsrlxr=0x7f0b054f;
		public static final int text_qsrzqdsjhm=0x7f0b0550;
		public static final int text_qxpjf=0x7f0b0551;
		public static final int text_qxpm=0x7f0b0552;
		public static final int text_qzsxzyztp=0x7f0b0553;
		public static final int text_recharge=0x7f0b0554;
		public static final int text_recharge_notice=0x7f0b0555;
		public static final int text_recharge_success=0x7f0b0556;
		public static final int text_report_loss=0x7f0b0557;
		public static final int text_report_loss_fail=0x7f0b0558;
		public static final int text_report_loss_notice=0x7f0b0559;
		public static final int text_report_loss_success=0x7f0b055a;
		public static final int text_signup_info=0x7f0b055b;
		public static final int text_signup_success=0x7f0b055c;
		public static final int text_sljcjcx=0x7f0b055d;
		public static final int text_tab_electro=0x7f0b055e;
		public static final int text_tab_meals=0x7f0b055f;
		public static final int text_tab_num=0x7f0b0560;
		public static final int text_tab_recharge=0x7f0b0561;
		public static final int text_tgfs=0x7f0b0562;
		public static final int text_today_quota=0x7f0b0563;
		public static final int text_trans_finish=0x7f0b0564;
		public static final int text_tv_btn_organize=0x7f0b0565;
		public static final int text_two_hundred=0x7f0b0566;
		public static final int text_use_explain=0x7f0b0567;
		public static final int text_wait_balance=0x7f0b0568;
		public static final int text_wait_balance_init=0x7f0b0569;
		public static final int text_yqhypk=0x7f0b056a;
		public static final int text_yxbm=0x7f0b056b;
		public static final int text_zpbj=0x7f0b056c;
		public static final int text_zpfb=0x7f0b056d;
		public static final int text_zpfw=0x7f0b056e;
		public static final int text_zpxq=0x7f0b056f;
		public static final int text_zwpj=0x7f0b0570;
		public static final int text_zwsq=0x7f0b0571;
		public static final int text_zwzwsq=0x7f0b0572;
		public static final int time_beforeyestoday=0x7f0b0573;
		public static final int time_day=0x7f0b0574;
		public static final int time_format1=0x7f0b0575;
		public static final int time_format2=0x7f0b0576;
		public static final int time_format3=0x7f0b0577;
		public static final int time_format4=0x7f0b0578;
		public static final int time_format5=0x7f0b0579;
		public static final int time_format6=0x7f0b057a;
		public static final int time_hour=0x7f0b057b;
		public static final int time_now=0x7f0b057c;
		public static final int time_second=0x7f0b057d;
		public static final int time_yestoday=0x7f0b057e;
		public static final int tip=0x7f0b057f;
		public static final int title_activity_apply_join_corpor=0x7f0b0580;
		public static final int title_activity_community_apply_position=0x7f0b0581;
		public static final int title_activity_community_organiz_structe=0x7f0b0582;
		public static final int title_activity_community_query_previous=0x7f0b0583;
		public static final int title_activity_goods_release=0x7f0b0584;
		public static final int title_activity_one_card_solution=0x7f0b0585;
		public static final int title_activity_store_pay_finish=0x7f0b0586;
		public static final int today_special=0x7f0b0587;
		public static final int tv_text_kslb=0x7f0b0588;
		public static final int tv_text_tl=0x7f0b0589;
		public static final int tv_text_xm=0x7f0b058a;
		public static final int tv_text_xx=0x7f0b058b;
		public static final int tv_text_xzyfy=0x7f0b058c;
		public static final int tv_text_yd=0x7f0b058d;
		public static final int tv_text_zf=0x7f0b058e;
		public static final int tv_text_zkzh=0x7f0b058f;
		public static final int type_activity=0x7f0b0590;
		public static final int type_post=0x7f0b0591;
		public static final int type_service=0x7f0b0592;
		public static final int type_shetuan=0x7f0b0593;
		public static final int type_work=0x7f0b0594;
		public static final int umeng_email=0x7f0b0595;
		public static final int umeng_email_share=0x7f0b0596;
		public static final int umeng_email_share_null=0x7f0b0597;
		public static final int umeng_favorite=0x7f0b0598;
		public static final int umeng_favorite_success=0x7f0b0599;
		public static final int umeng_friend=0x7f0b059a;
		public static final int umeng_friend_share_success=0x7f0b059b;
		public static final int umeng_friend_sharemsg=0x7f0b059c;
		public static final int umeng_report=0x7f0b059d;
		public static final int umeng_share_integral=0x7f0b059e;
		public static final int umeng_share_pk_app=0x7f0b059f;
		public static final int umeng_sharebutton_favorite=0x7f0b05a0;
		public static final int umeng_sharebutton_inner_app_share=0x7f0b05a1;
		public static final int umeng_sharebutton_report=0x7f0b05a2;
		public static final int umeng_sina_share_title=0x7f0b05a3;
		public static final int umeng_socialize_sharetodouban=0x7f0b05a4;
		public static final int umeng_socialize_sharetolinkin=0x7f0b05a5;
		public static final int umeng_socialize_sharetorenren=0x7f0b05a6;
		public static final int umeng_socialize_sharetosina=0x7f0b05a7;
		public static final int umeng_socialize_sharetotencent=0x7f0b05a8;
		public static final int umeng_socialize_sharetotwitter=0x7f0b05a9;
		public static final int unioffices_auditStatus_0=0x7f0b05aa;
		public static final int unioffices_auditStatus_1=0x7f0b05ab;
		public static final int unioffices_auditStatus_2=0x7f0b05ac;
		public static final int unioffices_auditStatus_3=0x7f0b05ad;
		public static final int unioffices_auditStatus_4=0x7f0b05ae;
		public static final int unioffices_auditStatus_5=0x7f0b05af;
		public static final int unioffices_auditStatus_6=0x7f0b05b0;
		public static final int unioffices_auditStatus_7=0x7f0b05b1;
		public static final int unioffices_commonStatus_1=0x7f0b05b2;
		public static final int unioffices_commonStatus_2=0x7f0b05b3;
		public static final int unioffices_commonStatus_3=0x7f0b05b4;
		public static final int unioffices_edt_notify=0x7f0b05b5;
		public static final int unioffices_image_notify=0x7f0b05b6;
		public static final int unioffices_image_null=0x7f0b05b7;
		public static final int unioffices_isunit=0x7f0b05b8;
		public static final int unioffices_multi_notify=0x7f0b05b9;
		public static final int unioffices_no_matter=0x7f0b05ba;
		public static final int unioffices_none=0x7f0b05bb;
		public static final int unioffices_opinion=0x7f0b05bc;
		public static final int unioffices_qustion_des=0x7f0b05bd;
		public static final int unioffices_title=0x7f0b05be;
		public static final int unioffices_touxiang_notify=0x7f0b05bf;
		public static final int unioffices_way_false=0x7f0b05c0;
		public static final int unlimited_setting_add_friend=0x7f0b05c1;
		public static final int unlinkage_campus=0x7f0b05c2;
		public static final int unlinkage_createtime=0x7f0b05c3;
		public static final int unlinkage_homeservice_all=0x7f0b05c4;
		public static final int unlinkage_hometype_activity=0x7f0b05c5;
		public static final int unlinkage_hometype_community=0x7f0b05c6;
		public static final int unlinkage_hometype_info=0x7f0b05c7;
		public static final int unlinkage_hometype_post=0x7f0b05c8;
		public static final int unlinkage_hometype_service=0x7f0b05c9;
		public static final int unlinkage_hometype_survey=0x7f0b05ca;
		public static final int unlinkage_hometype_tybs=0x7f0b05cb;
		public static final int unlinkage_hometype_vote=0x7f0b05cc;
		public static final int unlinkage_info_comment_check=0x7f0b05cd;
		public static final int unlinkage_info_comment_title=0x7f0b05ce;
		public static final int unlinkage_info_commentlist_title=0x7f0b05cf;
		public static final int unlinkage_life_shop=0x7f0b05d0;
		public static final int update=0x7f0b05d1;
		public static final int update_address=0x7f0b05d2;
		public static final int update_address_null=0x7f0b05d3;
		public static final int update_fail=0x7f0b05d4;
		public static final int update_name_null=0x7f0b05d5;
		public static final int update_phone_null=0x7f0b05d6;
		public static final int update_success=0x7f0b05d7;
		public static final int user_xb_nan=0x7f0b05d8;
		public static final int user_xb_nv=0x7f0b05d9;
		public static final int validatin_agree_text=0x7f0b05da;
		public static final int validatin_name=0x7f0b05db;
		public static final int validatin_request_agree_text=0x7f0b05dc;
		public static final int validatin_request_disagree_text=0x7f0b05dd;
		public static final int validatin_text_request=0x7f0b05de;
		public static final int validity=0x7f0b05df;
		public static final int verification_friends_doing=0x7f0b05e0;
		public static final int verification_friends_success=0x7f0b05e1;
		public static final int verification_friends_title=0x7f0b05e2;
		public static final int version_already_now=0x7f0b05e3;
		public static final int version_cancel=0x7f0b05e4;
		public static final int version_check_doing=0x7f0b05e5;
		public static final int version_check_new=0x7f0b05e6;
		public static final int version_exit=0x7f0b05e7;
		public static final int version_please_update=0x7f0b05e8;
		public static final int version_title=0x7f0b05e9;
		public static final int version_title_update=0x7f0b05ea;
		public static final int version_update=0x7f0b05eb;
		public static final int version_valid=0x7f0b05ec;
		public static final int violation=0x7f0b05ed;
		public static final int vote_checkresult=0x7f0b05ee;
		public static final int vote_commit=0x7f0b05ef;
		public static final int vote_commit_null=0x7f0b05f0;
		public static final int vote_commit_num=0x7f0b05f1;
		public static final int vote_commit_success=0x7f0b05f2;
		public static final int vote_end=0x7f0b05f3;
		public static final int vote_join_num=0x7f0b05f4;
		public static final int vote_perecnt=0x7f0b05f5;
		public static final int vote_unstart=0x7f0b05f6;
		public static final int waring_delect_order=0x7f0b05f7;
		public static final int week_1=0x7f0b05f8;
		public static final int week_2=0x7f0b05f9;
		public static final int week_3=0x7f0b05fa;
		public static final int week_4=0x7f0b05fb;
		public static final int week_5=0x7f0b05fc;
		public static final int weixin_app_id=0x7f0b05fd;
		public static final int weixin_app_secret=0x7f0b05fe;
		public static final int work_log_is_null=0x7f0b05ff;
		public static final int work_log_max=0x7f0b0600;
		public static final int work_practice_middle=0x7f0b0601;
		public static final int work_practice_successful=0x7f0b0602;
		public static final int year_semester=0x7f0b0603;
		public static final int yes=0x7f0b0604;
		public static final int zxing_app_name=0x7f0b0605;
		public static final int zxing_button_ok=0x7f0b0606;
		public static final int zxing_msg_camera_framework_bug=0x7f0b0607;
		public static final int zxing_msg_default_status=0x7f0b0608;
		public static final int enrol_dormitory_check_in_info13=0x7f0b0609;
		public static final int enrol_dormitory_check_in_info2=0x7f0b060a;
		public static final int enrol_dormitory_check_in_info3=0x7f0b060b;
		public static final int enrol_dormitory_check_in_info4=0x7f0b060c;
		public static final int enrol_dormitory_check_in_info5=0x7f0b060d;
		public static final int enrol_dormitory_check_in_info6=0x7f0b060e;
		public static final int enrol_dormitory_check_in_info7=0x7f0b060f;
		public static final int enrol_dormitory_check_in_info8=0x7f0b0610;
		public static final int enrol_dormitory_check_in_next_finish=0x7f0b0611;
		public static final int enrol_dormitory_check_in_next_no_finish=0x7f0b0612;
		public static final int enrol_dormitory_check_in_room=0x7f0b0613;
		public static final int enrol_dormitory_check_in_title=0x7f0b0614;
		public static final int enrol_dormitory_check_in_type=0x7f0b0615;
		public static final int enrol_dormitory_finance_pay_title=0x7f0b0616;
		public static final int enrol_enroll_apply=0x7f0b0617;
		public static final int enrol_enroll_applyfor_hint1=0x7f0b0618;
		public static final int enrol_enroll_applyfor_hint2=0x7f0b0619;
		public static final int enrol_enroll_applyfor_hint3=0x7f0b061a;
		public static final int enrol_enroll_applyfor_hint4=0x7f0b061b;
		public static final int enrol_enroll_applyfor_hint5=0x7f0b061c;
		public static final int enrol_enroll_applyfor_hint6=0x7f0b061d;
		public static final int enrol_enroll_applyfor_hint7=0x7f0b061e;
		public static final int enrol_enroll_finish=0x7f0b061f;
		public static final int enrol_enroll_ip=0x7f0b0620;
		public static final int enrol_enroll_major=0x7f0b0621;
		public static final int enrol_enroll_next=0x7f0b0622;
		public static final int enrol_enroll_number=0x7f0b0623;
		public static final int enrol_enroll_reminder=0x7f0b0624;
		public static final int enrol_enroll_step_handle=0x7f0b0625;
		public static final int enrol_enroll_subscribe=0x7f0b0626;
		public static final int enrol_enroll_time=0x7f0b0627;
		public static final int enrol_fanka_finish_text5=0x7f0b0628;
		public static final int enrol_fanka_no_finish_text=0x7f0b0629;
		public static final int enrol_fanka_no_finish_text2=0x7f0b062a;
		public static final int enrol_finance_pay_finish_text1=0x7f0b062b;
		public static final int enrol_finance_pay_finish_text2=0x7f0b062c;
		public static final int enrol_finance_pay_finish_text3=0x7f0b062d;
		public static final int enrol_finance_pay_finish_text4=0x7f0b062e;
		public static final int enrol_finance_pay_no_finish_text=0x7f0b062f;
		public static final int enrol_hint_info10=0x7f0b0630;
		public static final int enrol_hint_info11=0x7f0b0631;
		public static final int enrol_hint_info12=0x7f0b0632;
		public static final int enrol_hint_info13=0x7f0b0633;
		public static final int enrol_hint_info15=0x7f0b0634;
		public static final int enrol_hint_info16=0x7f0b0635;
		public static final int enrol_hint_info4=0x7f0b0636;
		public static final int enrol_hint_info5=0x7f0b0637;
		public static final int enrol_hint_info6=0x7f0b0638;
		public static final int enrol_hint_info7=0x7f0b0639;
		public static final int enrol_hint_info8=0x7f0b063a;
		public static final int enrol_hint_info9=0x7f0b063b;
		public static final int enrol_hint_info9_zy=0x7f0b063c;
		public static final int enrol_inform_book_number=0x7f0b063d;
		public static final int enrol_inform_specialty=0x7f0b063e;
		public static final int enrol_inform_time=0x7f0b063f;
		public static final int enrol_information_report_edit=0x7f0b0640;
		public static final int enrol_information_report_title=0x7f0b0641;
		public static final int enrol_information_report_toast1=0x7f0b0642;
		public static final int enrol_information_report_toast2=0x7f0b0643;
		public static final int enrol_information_report_toast3=0x7f0b0644;
		public static final int enrol_meal_card_finish=0x7f0b0645;
		public static final int enrol_meal_card_no_finish=0x7f0b0646;
		public static final int enrol_meal_card_title=0x7f0b0647;
		public static final int enrol_school_net_open_title=0x7f0b0648;
		public static final int enrol_school_net_register_btn_finish=0x7f0b0649;
		public static final int enrol_school_net_register_btn_no_finish=0x7f0b064a;
		public static final int enrol_school_net_register_btn_pay_online=0x7f0b064b;
		public static final int enrol_school_net_register_no_finish_text1=0x7f0b064c;
		public static final int enrol_school_net_register_no_finish_text2=0x7f0b064d;
		public static final int enrol_school_net_register_no_finish_text3=0x7f0b064e;
		public static final int enrol_title=0x7f0b064f;
		public static final int enrol_title1=0x7f0b0650;
		public static final int enrol_title2=0x7f0b0651;
		public static final int enrol_title3=0x7f0b0652;
		public static final int enrol_title4=0x7f0b0653;
		public static final int enter_school_content_text1=0x7f0b0654;
		public static final int enter_school_content_text2=0x7f0b0655;
		public static final int enter_school_title=0x7f0b0656;
		public static final int esleave_school_finish_notify=0x7f0b0657;
		public static final int esleave_school_unfinish_notify=0x7f0b0658;
		public static final int evaluate_number=0x7f0b0659;
		public static final int evaluation=0x7f0b065a;
		public static final int exam_questions=0x7f0b065b;
		public static final int exam_schedule_title=0x7f0b065c;
		public static final int favorite_already=0x7f0b065d;
		public static final int go_add_address=0x7f0b065e;
		public static final int goods_already_sold=0x7f0b065f;
		public static final int goods_choose2=0x7f0b0660;
		public static final int goods_consignee=0x7f0b0661;
		public static final int goods_consignee_shopname=0x7f0b0662;
		public static final int goods_consignee_shopname2=0x7f0b0663;
		public static final int goods_inventory=0x7f0b0664;
		public static final int goods_inventory2=0x7f0b0665;
		public static final int goods_number=0x7f0b0666;
		public static final int goods_pay=0x7f0b0667;
		public static final int goods_send_fee2=0x7f0b0668;
		public static final int groupbuy_address=0x7f0b0669;
		public static final int groupbuying=0x7f0b066a;
		public static final int groupbuying_car_code=0x7f0b066b;
		public static final int groupbuying_consume_carcode=0x7f0b066c;
		public static final int groupbuying_order_info=0x7f0b066d;
		public static final int groupbuying_qrcode_result=0x7f0b066e;
		public static final int history_record=0x7f0b066f;
		public static final int hobbygroup_attention=0x7f0b0670;
		public static final int hobbygroup_attention_cancle=0x7f0b0671;
		public static final int hobbygroup_count=0x7f0b0672;
		public static final int hobbygroup_group=0x7f0b0673;
		public static final int identify_commit_succeed=0x7f0b0674;
		public static final int identify_company=0x7f0b0675;
		public static final int identify_company_code_hint=0x7f0b0676;
		public static final int identify_company_name_hint=0x7f0b0677;
		public static final int identify_img_fan_hint=0x7f0b0678;
		public static final int identify_img_yyzz_hint=0x7f0b0679;
		public static final int identify_img_zheng_hint=0x7f0b067a;
		public static final int identify_jigou_bumen_null=0x7f0b067b;
		public static final int identify_msg=0x7f0b067c;
		public static final int identify_onecard_get_null=0x7f0b067d;
		public static final int identify_onecard_hint=0x7f0b067e;
		public static final int identify_parent=0x7f0b067f;
		public static final int identify_phone_hint=0x7f0b0680;
		public static final int identify_relation_hint=0x7f0b0681;
		public static final int identify_sfz_hint=0x7f0b0682;
		public static final int identify_student=0x7f0b0683;
		public static final int identify_student_sfz_hint=0x7f0b0684;
		public static final int identify_teacher=0x7f0b0685;
		public static final int identify_title=0x7f0b0686;
		public static final int identify_xm_hint=0x7f0b0687;
		public static final int identify_xm_parent_hint=0x7f0b0688;
		public static final int identify_xm_student_hint=0x7f0b0689;
		public static final int ignore_already=0x7f0b068a;
		public static final int in_the_payment=0x7f0b068b;
		public static final int information_report_toast_submit=0x7f0b068c;
		public static final int internet_avaiable_false=0x7f0b068d;
		public static final int job_introduce_title=0x7f0b068e;
		public static final int job_list_title=0x7f0b068f;
		public static final int job_log_title=0x7f0b0690;
		public static final int job_request_emile_text_alert=0x7f0b0691;
		public static final int job_request_no_text_alert=0x7f0b0692;
		public static final int job_request_phone_text_alert=0x7f0b0693;
		public static final int job_request_title=0x7f0b0694;
		public static final int job_state_wei_tongguo=0x7f0b0695;
		public static final int kcb_bz=0x7f0b0696;
		public static final int kcb_djz=0x7f0b0697;
		public static final int kcb_xnxq=0x7f0b0698;
		public static final int kcb_xq1=0x7f0b0699;
		public static final int kcb_xq2=0x7f0b069a;
		public static final int leave_school_charge=0x7f0b069b;
		public static final int leave_school_charge2=0x7f0b069c;
		public static final int leave_school_grade=0x7f0b069d;
		public static final int leave_school_new_title=0x7f0b069e;
		public static final int leave_school_notice=0x7f0b069f;
		public static final int leave_school_profession=0x7f0b06a0;
		public static final int leave_school_project=0x7f0b06a1;
		public static final int leave_school_self_service=0x7f0b06a2;
		public static final int leave_school_title=0x7f0b06a3;
		public static final int leave_school_total_charge=0x7f0b06a4;
		public static final int leave_school_wancheng=0x7f0b06a5;
		public static final int leave_school_weiwancheng=0x7f0b06a6;
		public static final int leave_school_xh=0x7f0b06a7;
		public static final int leaveschool_amount=0x7f0b06a8;
		public static final int leaveschool_finished=0x7f0b06a9;
		public static final int leaveschool_leav=0x7f0b06aa;
		public static final int leaveschool_nofinish=0x7f0b06ab;
		public static final int leaveschool_pay_order_id=0x7f0b06ac;
		public static final int leaveschool_pay_time=0x7f0b06ad;
		public static final int leaveschool_serial_num=0x7f0b06ae;
		public static final int list_amount_text=0x7f0b06af;
		public static final int load_fail=0x7f0b06b0;
		public static final int login_fail=0x7f0b06b1;
		public static final int login_notify=0x7f0b06b2;
		public static final int login_register_is_mobile_phone=0x7f0b06b3;
		public static final int login_register_nickname_max=0x7f0b06b4;
		public static final int login_register_nickname_null=0x7f0b06b5;
		public static final int login_register_password_more_null=0x7f0b06b6;
		public static final int login_register_password_more_same=0x7f0b06b7;
		public static final int login_register_password_null=0x7f0b06b8;
		public static final int login_register_phone_null=0x7f0b06b9;
		public static final int login_register_phone_teacher=0x7f0b06ba;
		public static final int login_register_phone_valid=0x7f0b06bb;
		public static final int login_register_success=0x7f0b06bc;
		public static final int login_register_title=0x7f0b06bd;
		public static final int login_welcome=0x7f0b06be;
		public static final int login_welcome_hint1=0x7f0b06bf;
		public static final int login_welcome_hint2_null=0x7f0b06c0;
		public static final int make_evaluation=0x7f0b06c1;
		public static final int message_charging=0x7f0b06c2;
		public static final int message_null=0x7f0b06c3;
		public static final int message_order=0x7f0b06c4;
		public static final int message_title=0x7f0b06c5;
		public static final int message_tybs=0x7f0b06c6;
		public static final int money_sigh=0x7f0b06c7;
		public static final int money_sigh_reduce=0x7f0b06c8;
		public static final int more=0x7f0b06c9;
		public static final int most_more_number=0x7f0b06ca;
		public static final int multi_question=0x7f0b06cb;
		public static final int my_homepage_bindingphone=0x7f0b06cc;
		public static final int my_homepage_changephone=0x7f0b06cd;
		public static final int my_homepage_changephone_authsuccess=0x7f0b06ce;
		public static final int my_homepage_edit=0x7f0b06cf;
		public static final int myaccount_change_success=0x7f0b06d0;
		public static final int myaccount_change_title=0x7f0b06d1;
		public static final int mycardollar=0x7f0b06d2;
		public static final int mycardollars_text=0x7f0b06d3;
		public static final int mycardollars_text2=0x7f0b06d4;
		public static final int mycenter_cell10=0x7f0b06d5;
		public static final int mycenter_cell11_cleancache=0x7f0b06d6;
		public static final int mycenter_cell4=0x7f0b06d7;
		public static final int mycenter_cell5=0x7f0b06d8;
		public static final int myunioffices_auditStatus_0=0x7f0b06d9;
		public static final int myunioffices_auditStatus_2=0x7f0b06da;
		public static final int myunioffices_auditStatus_3=0x7f0b06db;
		public static final int myunioffices_auditStatus_4=0x7f0b06dc;
		public static final int myunioffices_title=0x7f0b06dd;
		public static final int no_data=0x7f0b06de;
		public static final int no_data_inmediatery=0x7f0b06df;
		public static final int no_dorm_data=0x7f0b06e0;
		public static final int nongshang_bank=0x7f0b06e1;
		public static final int nongshang_content=0x7f0b06e2;
		public static final int notify_hot=0x7f0b06e3;
		public static final int notify_urgency=0x7f0b06e4;
		public static final int online_consult_title=0x7f0b06e5;
		public static final int online_exam_commit=0x7f0b06e6;
		public static final int online_exam_date=0x7f0b06e7;
		public static final int online_exam_dialog_confirm=0x7f0b06e8;
		public static final int online_exam_dialog_confirm2=0x7f0b06e9;
		public static final int online_exam_fail=0x7f0b06ea;
		public static final int online_exam_list_title=0x7f0b06eb;
		public static final int online_exam_multi_catalog_title=0x7f0b06ec;
		public static final int online_exam_pass=0x7f0b06ed;
		public static final int online_exam_raction=0x7f0b06ee;
		public static final int online_exam_save=0x7f0b06ef;
		public static final int online_exam_score=0x7f0b06f0;
		public static final int online_exam_single_catalog_title=0x7f0b06f1;
		public static final int online_exam_tips=0x7f0b06f2;
		public static final int online_exam_year=0x7f0b06f3;
		public static final int online_teaching_title=0x7f0b06f4;
		public static final int online_teaching_video=0x7f0b06f5;
		public static final int online_teaching_video_download_list=0x7f0b06f6;
		public static final int online_teaching_video_downloading=0x7f0b06f7;
		public static final int online_teaching_video_play=0x7f0b06f8;
		public static final int passwordauthcode_hint1=0x7f0b06f9;
		public static final int passwordauthcode_hint10=0x7f0b06fa;
		public static final int passwordauthcode_hint11=0x7f0b06fb;
		public static final int passwordauthcode_hint2=0x7f0b06fc;
		public static final int passwordauthcode_hint7=0x7f0b06fd;
		public static final int passwordauthcode_hint8=0x7f0b06fe;
		public static final int passwordauthcode_hint9=0x7f0b06ff;
		public static final int passwordfind_hint4=0x7f0b0700;
		public static final int passwordfind_hint5=0x7f0b0701;
		public static final int passwordfind_title=0x7f0b0702;
		public static final int passwordreset_hint4=0x7f0b0703;
		public static final int passwordreset_hint5=0x7f0b0704;
		public static final int passwordreset_hint6=0x7f0b0705;
		public static final int passwordreset_hint7=0x7f0b0706;
		public static final int passwordreset_title=0x7f0b0707;
		public static final int pay=0x7f0b0708;
		public static final int pay_add_bank_card_title=0x7f0b0709;
		public static final int pay_commodity_details_alertdialog_cancel=0x7f0b070a;
		public static final int pay_commodity_details_alertdialog_message=0x7f0b070b;
		public static final int pay_commodity_details_alertdialog_sure=0x7f0b070c;
		public static final int pay_commodity_details_btn_sure=0x7f0b070d;
		public static final int pay_commodity_details_btn_yuan=0x7f0b070e;
		public static final int pay_commodity_details_format=0x7f0b070f;
		public static final int pay_commodity_details_title=0x7f0b0710;
		public static final int pay_commodity_details_weixin=0x7f0b0711;
		public static final int pay_commodity_details_weixin_text=0x7f0b0712;
		public static final int pay_commodity_details_yang=0x7f0b0713;
		public static final int pay_commodity_details_yinhangka=0x7f0b0714;
		public static final int pay_commodity_details_yinhangka_text=0x7f0b0715;
		public static final int pay_commodity_details_zhifubao=0x7f0b0716;
		public static final int pay_commodity_details_zhifubao_text=0x7f0b0717;
		public static final int pay_cost_details_finish=0x7f0b0718;
		public static final int pay_cost_details_finish_pay=0x7f0b0719;
		public static final int pay_cost_details_remark_default=0x7f0b071a;
		public static final int pay_cost_details_status1=0x7f0b071b;
		public static final int pay_cost_details_status10=0x7f0b071c;
		public static final int pay_cost_details_status2=0x7f0b071d;
		public static final int pay_cost_details_status3=0x7f0b071e;
		public static final int pay_cost_details_status4=0x7f0b071f;
		public static final int pay_cost_details_status5=0x7f0b0720;
		public static final int pay_cost_details_status6=0x7f0b0721;
		public static final int pay_cost_details_status7=0x7f0b0722;
		public static final int pay_cost_details_status8=0x7f0b0723;
		public static final int pay_cost_details_status9=0x7f0b0724;
		public static final int pay_cost_details_title=0x7f0b0725;
		public static final int pay_cost_details_wait_pay=0x7f0b0726;
		public static final int pay_cost_details_wait_pay_daifu=0x7f0b0727;
		public static final int pay_finish=0x7f0b0728;
		public static final int pay_get_money_btn_get=0x7f0b0729;
		public static final int pay_get_money_finish_get=0x7f0b072a;
		public static final int pay_get_money_finish_money=0x7f0b072b;
		public static final int pay_get_money_getting=0x7f0b072c;
		public static final int pay_get_money_handle_time=0x7f0b072d;
		public static final int pay_get_money_remark_nothing=0x7f0b072e;
		public static final int pay_get_money_stop_time=0x7f0b072f;
		public static final int pay_get_money_success=0x7f0b0730;
		public static final int pay_get_money_title=0x7f0b0731;
		public static final int pay_get_money_wait_get=0x7f0b0732;
		public static final int pay_get_money_wait_get_overdue=0x7f0b0733;
		public static final int pay_get_money_wait_money=0x7f0b0734;
		public static final int pay_homepage_my_refund=0x7f0b0735;
		public static final int pay_homepage_title=0x7f0b0736;
		public static final int pay_my_pay_list_status1=0x7f0b0737;
		public static final int pay_my_pay_list_status2=0x7f0b0738;
		public static final int pay_my_pay_list_status3=0x7f0b0739;
		public static final int pay_my_pay_list_status4=0x7f0b073a;
		public static final int pay_my_pay_list_status5=0x7f0b073b;
		public static final int pay_my_pay_list_status6=0x7f0b073c;
		public static final int pay_my_pay_list_status7=0x7f0b073d;
		public static final int pay_my_pay_list_status8=0x7f0b073e;
		public static final int pay_my_pay_list_status9=0x7f0b073f;
		public static final int pay_my_pay_list_title=0x7f0b0740;
		public static final int pay_my_pay_list_wait_handle=0x7f0b0741;
		public static final int pay_my_pay_list_year=0x7f0b0742;
		public static final int pay_refund_detail_hint1=0x7f0b0743;
		public static final int pay_refund_detail_hint2=0x7f0b0744;
		public static final int pay_refund_detail_hint3=0x7f0b0745;
		public static final int pay_refund_detail_title=0x7f0b0746;
		public static final int pay_refund_huni=0x7f0b0747;
		public static final int pay_refund_money=0x7f0b0748;
		public static final int pay_rightnow=0x7f0b0749;
		public static final int pay_success=0x7f0b074a;
		public static final int pay_sum_money=0x7f0b074b;
		public static final int pay_sum_money_pay=0x7f0b074c;
		public static final int pay_wait_money=0x7f0b074d;
		public static final int pay_wait_money_pay=0x7f0b074e;
		public static final int pay_water_cost_details_building=0x7f0b074f;
		public static final int pay_water_cost_details_state_finish=0x7f0b0750;
		public static final int pay_water_cost_details_state_wait=0x7f0b0751;
		public static final int pay_water_cost_details_title=0x7f0b0752;
		public static final int pay_water_cost_remark_default=0x7f0b0753;
		public static final int pay_xuefei_details_finish_money=0x7f0b0754;
		public static final int pay_xuefei_details_state_finish=0x7f0b0755;
		public static final int pay_xuefei_details_state_wait=0x7f0b0756;
		public static final int pay_xuefei_details_title=0x7f0b0757;
		public static final int pay_xuefei_details_wait_money=0x7f0b0758;
		public static final int pay_xuefei_hint1=0x7f0b0759;
		public static final int pay_xuefei_hint2=0x7f0b075a;
		public static final int pay_xuefei_hint3=0x7f0b075b;
		public static final int pay_xuefei_remark_default=0x7f0b075c;
		public static final int paytool_null=0x7f0b075d;
		public static final int personal_page_atten_friend=0x7f0b075e;
		public static final int personal_page_cancel_atten=0x7f0b075f;
		public static final int personal_page_delete_friend_dialog=0x7f0b0760;
		public static final int personal_page_delete_friend_success=0x7f0b0761;
		public static final int personal_page_null=0x7f0b0762;
		public static final int personal_page_save_success=0x7f0b0763;
		public static final int personal_page_title=0x7f0b0764;
		public static final int phone_book_title=0x7f0b0765;
		public static final int photoalbum_done=0x7f0b0766;
		public static final int photoalbum_most_pic=0x7f0b0767;
		public static final int postdetails_title=0x7f0b0768;
		public static final int price_avator=0x7f0b0769;
		public static final int price_deliverFee=0x7f0b076a;
		public static final int price_old=0x7f0b076b;
		public static final int price_pattern=0x7f0b076c;
		public static final int price_pattern2=0x7f0b076d;
		public static final int price_pattern3=0x7f0b076e;
		public static final int publish_content_up=0x7f0b076f;
		public static final int publish_pic_fail=0x7f0b0770;
		public static final int publish_protocol_onecard_title=0x7f0b0771;
		public static final int publish_protocol_title=0x7f0b0772;
		public static final int qrcode_dialog=0x7f0b0773;
		public static final int qrcode_dialog_success=0x7f0b0774;
		public static final int refresh_status=0x7f0b0775;
		public static final int refuseInput=0x7f0b0776;
		public static final int registerpage_authcode_hint=0x7f0b0777;
		public static final int registerpage_nickname_hint=0x7f0b0778;
		public static final int registerpage_password_hint=0x7f0b0779;
		public static final int registerpage_password_more_fail=0x7f0b077a;
		public static final int registerpage_password_more_hint=0x7f0b077b;
		public static final int registerpage_phone_hint=0x7f0b077c;
		public static final int registerpage_phonecode_hint=0x7f0b077d;
		public static final int remain_end=0x7f0b077e;
		public static final int remain_start=0x7f0b077f;
		public static final int retract=0x7f0b0780;
		public static final int retry=0x7f0b0781;
		public static final int rl_goods_new_custom=0x7f0b0782;
		public static final int rushbuy_rightnow=0x7f0b0783;
		public static final int salesNums=0x7f0b0784;
		public static final int sava_alertDiaLog_submit=0x7f0b0785;
		public static final int saveInternLog_submit_error=0x7f0b0786;
		public static final int saveInternLog_submit_successful=0x7f0b0787;
		public static final int save_fail=0x7f0b0788;
		public static final int save_success=0x7f0b0789;
		public static final int school_donation_lv_name=0x7f0b078a;
		public static final int school_organization_title=0x7f0b078b;
		public static final int search_hint=0x7f0b078c;
		public static final int search_type_name_19=0x7f0b078d;
		public static final int search_type_name_19_2=0x7f0b078e;
		public static final int search_type_name_22=0x7f0b078f;
		public static final int search_type_name_23=0x7f0b0790;
		public static final int search_type_name_3=0x7f0b0791;
		public static final int search_type_name_4=0x7f0b0792;
		public static final int search_type_name_5=0x7f0b0793;
		public static final int search_type_name_5_19=0x7f0b0794;
		public static final int search_type_name_9=0x7f0b0795;
		public static final int second_hand_search_tv_person=0x7f0b0796;
		public static final int second_people_count=0x7f0b0797;
		public static final int secondary_market=0x7f0b0798;
		public static final int qrcode_capture_title=0x7f0b0799;
		public static final int qrcode_camera_fail=0x7f0b079a;
		public static final int mates_publish_content_null=0x7f0b079b;
		public static final int mates_publish_send=0x7f0b079c;
		public static final int mates_publish_title=0x7f0b079d;
		public static final int mates_publish_title_null=0x7f0b079e;
		public static final int mates_report_success=0x7f0b079f;
		public static final int mycenter_orders=0x7f0b07a0;
		public static final int mycenter_mycard=0x7f0b07a1;
		public static final int mycenter_feedback_title=0x7f0b07a2;
		public static final int mycenter_login_hint=0x7f0b07a3;
		public static final int life_add_car_success=0x7f0b07a4;
		public static final int life_goods_detail=0x7f0b07a5;
		public static final int life_goods_sold_out=0x7f0b07a6;
		public static final int life_search_goods=0x7f0b07a7;
		public static final int life_search_key_empty=0x7f0b07a8;
		public static final int life_search_shop=0x7f0b07a9;
		public static final int life_shop_category=0x7f0b07aa;
		public static final int life_shop_deliver_fee=0x7f0b07ab;
		public static final int life_shop_sending_fee=0x7f0b07ac;
		public static final int life_show_grid=0x7f0b07ad;
		public static final int life_show_list=0x7f0b07ae;
		public static final int life_today_special=0x7f0b07af;
		public static final int mates_apply_reason_null=0x7f0b07b0;
		public static final int mates_feedback_title=0x7f0b07b1;
		public static final int saveimg_save=0x7f0b07b2;
		public static final int life_my_orders=0x7f0b07b3;
		public static final int life_lost_detail=0x7f0b07b7;
		public static final int life_recruit_detail=0x7f0b07b8;
		public static final int life_second_hand_detail=0x7f0b07b9;
		public static final int life_recruit_going=0x7f0b07ba;
		public static final int life_add_car=0x7f0b07bb;
		public static final int life_shop_closed=0x7f0b07bc;
		public static final int life_search=0x7f0b07bd;
		public static final int life_search_none=0x7f0b07be;
		public static final int life_address_default=0x7f0b07bf;
		public static final int life_order_placed=0x7f0b07c0;
		public static final int life_order_none=0x7f0b07c1;
		public static final int life_order_cancel=0x7f0b07c2;
		public static final int life_lost_found=0x7f0b07c3;
		public static final int life_more=0x7f0b07c4;
		public static final int groupbuy_evaluate_hint=0x7f0b07c5;
		public static final int groupbuy_evaluate_star_null=0x7f0b07c6;
		public static final int groupbuy_evaluate_submit=0x7f0b07c7;
		public static final int login_title=0x7f0b07c8;
		public static final int login_account_null=0x7f0b07c9;
		public static final int login_password_null=0x7f0b07ca;
		public static final int myaccount_title=0x7f0b07cb;
		public static final int myaccount_identify_none=0x7f0b07cc;
		public static final int myaccount_identify_wait=0x7f0b07cd;
		public static final int myaccount_identify_done=0x7f0b07ce;
		public static final int mates_agree=0x7f0b07cf;
		public static final int mates_ignore=0x7f0b07d0;
		public static final int mates_add_friend=0x7f0b07d1;
		public static final int mates_send_msg=0x7f0b07d2;
		public static final int mates_delete_friend=0x7f0b07d3;
		public static final int mates_comment_hint=0x7f0b07d4;
		public static final int frame_search=0x7f0b07d5;
		public static final int frame_scan=0x7f0b07d6;
		public static final int pay_homepage_check=0x7f0b07d7;
		public static final int pay_label_pay_time=0x7f0b07d8;
		public static final int pay_label_pay_way=0x7f0b07d9;
		public static final int pay_label_refund_start=0x7f0b07da;
		public static final int pay_label_refund_stop=0x7f0b07db;
		public static final int pay_label_id=0x7f0b07dc;
		public static final int pay_label_room=0x7f0b07dd;
		public static final int pay_label_hot=0x7f0b07de;
		public static final int pay_label_cold=0x7f0b07df;
		public static final int pay_label_readout=0x7f0b07e0;
		public static final int pay_label_payer=0x7f0b07e1;
		public static final int pay_label_amount=0x7f0b07e2;
		public static final int pay_label_to_card=0x7f0b07e3;
		public static final int pay_label_to_bank=0x7f0b07e4;
		public static final int pay_label_add_card=0x7f0b07e5;
		public static final int pay_label_name=0x7f0b07e6;
		public static final int pay_label_card_num=0x7f0b07e7;
		public static final int groupbuy_call=0x7f0b07e8;
		public static final int groupbuy_all_reviews=0x7f0b07e9;
		public static final int groupbuy_order_num=0x7f0b07ea;
		public static final int groupbuy_order_time=0x7f0b07eb;
		public static final int groupbuy_pay_time=0x7f0b07ec;
		public static final int groupbuy_used_ok=0x7f0b07ed;
		public static final int groupbuy_share=0x7f0b07ee;
		public static final int groupbuy_quantity=0x7f0b07ef;
		public static final int qrcode_dialog_show=0x7f0b07f0;
		public static final int mates_friends_title=0x7f0b07f1;
		public static final int life_select_all=0x7f0b07f2;
		public static final int life_to_favorite=0x7f0b07f3;
		public static final int life_delete=0x7f0b07f4;
		public static final int life_pay_online=0x7f0b07f5;
		public static final int life_pay_cash=0x7f0b07f6;
		public static final int life_mall=0x7f0b07f7;
		public static final int pay_label_explain=0x7f0b07f8;
		public static final int pull_to_refresh=0x7f0b07f9;
		public static final int pull_release_to_refresh=0x7f0b07fa;
		public static final int pull_refreshing=0x7f0b07fb;
		public static final int pull_loading_more=0x7f0b07fc;
		public static final int pull_load_more=0x7f0b07fd;
		public static final int comment_send=0x7f0b07fe;
		public static final int location_prompt=0x7f0b07ff;
	}

	/**
	 * @Description: 资源文件夹Raw里资源的Id
	 */
	public static final class raw {
		public static final int beep = 0x7f0a0000;
		public static final int color_model = 0x7f0a0001;
		public static final int haarcascade_eye_tree_eyeglasses = 0x7f0a0002;
		public static final int haarcascade_frontalface_alt = 0x7f0a0003;
		public static final int haarcascade_mcs_mouth = 0x7f0a0004;
		public static final int haarcascade_mcs_nose = 0x7f0a0005;
		public static final int realm_properties = 0x7f0a0006;
		public static final int svm_data_back = 0x7f0a0007;
		public static final int svm_data_front = 0x7f0a0008;
		public static final int wms_license = 0x7f0a0009;
		public static final int wms_license_so = 0x7f0a000a;
		public static final int zxing_beep = 0x7f0a000b;
	}

	public static final class menu {
		public static final int apply_join_corpor = 0x7f090000;
		public static final int community_apply_position = 0x7f090001;
		public static final int community_organiz_structe = 0x7f090002;
		public static final int community_query_previous = 0x7f090003;
		public static final int goods_release = 0x7f090004;
		public static final int main = 0x7f090005;
		public static final int one_card_solution = 0x7f090006;
		public static final int store_pay_finish = 0x7f090007;
	}

	public static final class layout {
		public static final int activity_about = 0x7f080000;
		public static final int activity_activitydetails = 0x7f080001;
		public static final int activity_add_firends = 0x7f080002;
		public static final int activity_advertise = 0x7f080003;
		public static final int activity_album = 0x7f080004;
		public static final int activity_alumnus_center_cell = 0x7f080005;
		public static final int activity_alumnus_center_home = 0x7f080006;
		public static final int activity_alumnus_contact_list = 0x7f080007;
		public static final int activity_alumnus_contribute_list = 0x7f080008;
		public static final int activity_alumnus_game_list = 0x7f080009;
		public static final int activity_alumnus_home_headerview = 0x7f08000a;
		public static final int activity_alumnus_introduce_list = 0x7f08000b;
		public static final int activity_alumnus_sponsor = 0x7f08000c;
		public static final int activity_alumnus_sponsor_detail = 0x7f08000d;
		public static final int activity_announcement_detils = 0x7f08000e;
		public static final int activity_apply_join_corpor = 0x7f08000f;
		public static final int activity_base = 0x7f080010;
		public static final int activity_buy_success = 0x7f080011;
		public static final int activity_change_usermsg = 0x7f080012;
		public static final int activity_changepassword = 0x7f080013;
		public static final int activity_check_order_info = 0x7f080014;
		public static final int activity_comm_query_item=0x7f080015;
		public static final int activity_common_service=0x7f080016;
		public static final int activity_common_service_result=0x7f080017;
		public static final int activity_common_service_sign_up=0x7f080018;
		public static final int activity_common_service_sign_up_details=0x7f080019;
		public static final int activity_community_apply_position=0x7f08001a;
		public static final int activity_community_details=0x7f08001b;
		public static final int activity_community_organiz_structe=0x7f08001c;
		public static final int activity_community_organiz_structe_item=0x7f08001d;
		public static final int activity_community_query_previous=0x7f08001e;
		public static final int activity_consumer_car_code=0x7f08001f;
		public static final int activity_contact_detail=0x7f080020;
		public static final int activity_courseist_msg=0x7f080021;
		public static final int activity_courselist=0x7f080022;
		public static final int activity_courseware_detail=0x7f080023;
		public static final int activity_demo_config=0x7f080024;
		public static final int activity_donation_list=0x7f080025;
		public static final int activity_donation_records=0x7f080026;
		public static final int activity_donation_records_detail=0x7f080027;
		public static final int activity_dormitory_check_in=0x7f080028;
		public static final int activity_download_list=0x7f080029;
		public static final int activity_english_score_query=0x7f08002a;
		public static final int activity_english_score_query_result=0x7f08002b;
		public static final int activity_english_score_query_result_details=0x7f08002c;
		public static final int activity_enrol_list_before=0x7f08002d;
		public static final int activity_enrol_reservation=0x7f08002e;
		public static final int activity_enrollment_dormitory_check_in=0x7f08002f;
		public static final int activity_enrollment_dormitory_select=0x7f080030;
		public static final int activity_enter_school=0x7f080031;
		public static final int activity_esleave_school=0x7f080032;
		public static final int activity_esleave_school_details=0x7f080033;
		public static final int activity_esleave_school_status=0x7f080034;
		public static final int activity_evaluation=0x7f080035;
		public static final int activity_exam_schedule=0x7f080036;
		public static final int activity_exam_score_query=0x7f080037;
		public static final int activity_feedback=0x7f080038;
		public static final int activity_final_score_detail=0x7f080039;
		public static final int activity_final_score_query=0x7f08003a;
		public static final int activity_friend_add_setting=0x7f08003b;
		public static final int activity_get_money_item=0x7f08003c;
		public static final int activity_goods_release=0x7f08003d;
		public static final int activity_group_buy_detail=0x7f08003e;
		public static final int activity_groupbuy_qrcode_result=0x7f08003f;
		public static final int activity_hobbygrouplist=0x7f080040;
		public static final int activity_idcard_dual_camera=0x7f080041;
		public static final int activity_identify=0x7f080042;
		public static final int activity_identify_company=0x7f080043;
		public static final int activity_identify_parent=0x7f080044;
		public static final int activity_identify_request=0x7f080045;
		public static final int activity_identify_student=0x7f080046;
		public static final int activity_identify_teacher=0x7f080047;
		public static final int activity_imagetext=0x7f080048;
		public static final int activity_in_the_payment=0x7f080049;
		public static final int activity_information=0x7f08004a;
		public static final int activity_integral_webview=0x7f08004b;
		public static final int activity_job_history_list=0x7f08004c;
		public static final int activity_job_introduce=0x7f08004d;
		public static final int activity_job_introduce_list=0x7f08004e;
		public static final int activity_job_list=0x7f08004f;
		public static final int activity_job_request=0x7f080050;
		public static final int activity_leace_school_item=0x7f080051;
		public static final int activity_leave_school=0x7f080052;
		public static final int activity_leave_school_details=0x7f080053;
		public static final int activity_leave_school_home=0x7f080054;
		public static final int activity_leave_school_service_list=0x7f080055;
		public static final int activity_leave_school_top=0x7f080056;
		public static final int activity_login=0x7f080057;
		public static final int activity_login_register_first=0x7f080058;
		public static final int activity_login_register_second=0x7f080059;
		public static final int activity_my_message=0x7f08005a;
		public static final int activity_my_personal_page=0x7f08005b;
		public static final int activity_myaccount=0x7f08005c;
		public static final int activity_mycard=0x7f08005d;
		public static final int activity_myfavorite=0x7f08005e;
		public static final int activity_myfriends=0x7f08005f;
		public static final int activity_myintegral=0x7f080060;
		public static final int activity_mypost=0x7f080061;
		public static final int activity_myunioffices=0x7f080062;
		public static final int activity_new_enrol=0x7f080063;
		public static final int activity_new_postdetails=0x7f080064;
		public static final int activity_newcomers_applyfor=0x7f080065;
		public static final int activity_newcomers_applyfor_details=0x7f080066;
		public static final int activity_newcomers_check_in_before=0x7f080067;
		public static final int activity_newcomers_check_in_before_item=0x7f080068;
		public static final int activity_newcomers_check_in_live=0x7f080069;
		public static final int activity_newcomers_check_in_live_item=0x7f08006a;
		public static final int activity_newcomers_enrollment_finance_pay=0x7f08006b;
		public static final int activity_newcomers_enrollment_information_report=0x7f08006c;
		public static final int activity_newcomers_finance_pay=0x7f08006d;
		public static final int activity_newcomers_inform=0x7f08006e;
		public static final int activity_newcomers_inform_information=0x7f08006f;
		public static final int activity_newcomers_information_report=0x7f080070;
		public static final int activity_newcomers_real_name_phone=0x7f080071;
		public static final int activity_newcomers_schoolnet_realname_authentication=0x7f080072;
		public static final int activity_newcomers_student_information=0x7f080073;
		public static final int activity_newpahse_services_more=0x7f080074;
		public static final int activity_newphase_commentlist=0x7f080075;
		public static final int activity_newphase_homepage=0x7f080076;
		public static final int activity_newphase_homepage_fragment_listpage=0x7f080077;
		public static final int activity_newphast_registerpage=0x7f080078;
		public static final int activity_one_card_solution=0x7f080079;
		public static final int activity_one_card_solution_list_item=0x7f08007a;
		public static final int activity_online_consult=0x7f08007b;
		public static final int activity_online_exam_catalog=0x7f08007c;
		public static final int activity_online_exam_detail=0x7f08007d;
		public static final int activity_online_teaching_details=0x7f08007e;
		public static final int activity_online_teaching_search=0x7f08007f;
		public static final int activity_password_authcode=0x7f080080;
		public static final int activity_passwordfind=0x7f080081;
		public static final int activity_passwordreset=0x7f080082;
		public static final int activity_pay_add_bankcard=0x7f080083;
		public static final int activity_pay_detail=0x7f080084;
		public static final int activity_pay_get_money=0x7f080085;
		public static final int activity_pay_headquarters=0x7f080086;
		public static final int activity_pay_list=0x7f080087;
		public static final int activity_pay_refund_detail=0x7f080088;
		public static final int activity_pay_sum_money=0x7f080089;
		public static final int activity_pay_water_rate=0x7f08008a;
		public static final int activity_pay_way=0x7f08008b;
		public static final int activity_pay_xuefei=0x7f08008c;
		public static final int activity_personl_page=0x7f08008d;
		public static final int activity_phone_book=0x7f08008e;
		public static final int activity_phonebinding=0x7f08008f;
		public static final int activity_photoalbum=0x7f080090;
		public static final int activity_photoalbum_child=0x7f080091;
		public static final int activity_post_information_details=0x7f080092;
		public static final int activity_practice_log_data_null=0x7f080093;
		public static final int activity_publish=0x7f080094;
		public static final int activity_publish_protocol=0x7f080095;
		public static final int activity_publish_recruit=0x7f080096;
		public static final int activity_publish_recruit_details=0x7f080097;
		public static final int activity_publish_recruit_details_header=0x7f080098;
		public static final int activity_publish_recruit_details_list=0x7f080099;
		public static final int activity_qr_capture=0x7f08009a;
		public static final int activity_qr_result=0x7f08009b;
		public static final int activity_quality_credit_emptyview=0x7f08009c;
		public static final int activity_qualitycredit_apply=0x7f08009d;
		public static final int activity_qualitycredit_homepage=0x7f08009e;
		public static final int activity_qualitycredit_infomation=0x7f08009f;
		public static final int activity_qualitycredit_information=0x7f0800a0;
		public static final int activity_question_detail=0x7f0800a1;
		public static final int activity_school_list=0x7f0800a2;
		public static final int activity_schoolyardservice_add=0x7f0800a3;
		public static final int activity_schoolyardservice_more=0x7f0800a4;
		public static final int activity_score_query=0x7f0800a5;
		public static final int activity_search=0x7f0800a6;
		public static final int activity_second_hand_serach=0x7f0800a7;
		public static final int activity_second_handand_lost=0x7f0800a8;
		public static final int activity_second_handand_lost_details=0x7f0800a9;
		public static final int activity_second_handand_lost_details_head_item=0x7f0800aa;
		public static final int activity_second_handand_lost_details_header=0x7f0800ab;
		public static final int activity_second_handand_lost_details_list=0x7f0800ac;
		public static final int activity_setting=0x7f0800ad;
		public static final int activity_single_onlineconsultchat=0x7f0800ae;
		public static final int activity_sponsor_donation=0x7f0800af;
		public static final int activity_startup=0x7f0800b0;
		public static final int activity_store_pay_finish=0x7f0800b1;
		public static final int activity_submit_order=0x7f0800b2;
		public static final int activity_teaching_home_headerview=0x7f0800b3;
		public static final int activity_unioffices=0x7f0800b4;
		public static final int activity_video_play=0x7f0800b5;
		public static final int activity_vote=0x7f0800b6;
		public static final int activity_webview=0x7f0800b7;
		public static final int activity_work_log=0x7f0800b8;
		public static final int alumnus_center_contacts_cell=0x7f0800b9;
		public static final int channel_item=0x7f0800ba;
		public static final int chatting_item_msg_text_left=0x7f0800bb;
		public static final int chatting_item_msg_text_right=0x7f0800bc;
		public static final int cmbkeyboard=0x7f0800bd;
		public static final int collapsible_textview=0x7f0800be;
		public static final int container_swipelayout=0x7f0800bf;
		public static final int content_swipe=0x7f0800c0;
		public static final int count_down_layout=0x7f0800c1;
		public static final int custom_commentview=0x7f0800c2;
		public static final int custom_commentview_feedback=0x7f0800c3;
		public static final int custom_easybuying_layout=0x7f0800c4;
		public static final int custom_loginsign=0x7f0800c5;
		public static final int custom_view_countdowntimer=0x7f0800c6;
		public static final int dialog_comfirm_donation=0x7f0800c7;
		public static final int dialog_delete=0x7f0800c8;
		public static final int dialog_listview=0x7f0800c9;
		public static final int dialog_msg_customer=0x7f0800ca;
		public static final int dialog_report_item=0x7f0800cb;
		public static final int dialog_saveimg=0x7f0800cc;
		public static final int dialogprogress=0x7f0800cd;
		public static final int divider_normal=0x7f0800ce;
		public static final int donation_header_title=0x7f0800cf;
		public static final int donation_header_view=0x7f0800d0;
		public static final int donation_multiple_input_view=0x7f0800d1;
		public static final int donation_price_horizontal_input_view=0x7f0800d2;
		public static final int donation_price_input_view=0x7f0800d3;
		public static final int donation_single_horizontal_input_view=0x7f0800d4;
		public static final int donation_single_input_view=0x7f0800d5;
		public static final int emoji_item=0x7f0800d6;
		public static final int emoji_layout=0x7f0800d7;
		public static final int emoji_wallpaperdetail_fragment=0x7f0800d8;
		public static final int empty_layout=0x7f0800d9;
		public static final int evaluation_item_layout=0x7f0800da;
		public static final int fm_secend_handand_lost_item=0x7f0800db;
		public static final int fm_secend_handand_lost_recruit_item=0x7f0800dc;
		public static final int footer_survey=0x7f0800dd;
		public static final int fragment_address_book=0x7f0800de;
		public static final int fragment_beauty_hs_schoolyard=0x7f0800df;
		public static final int fragment_chat_my_firends=0x7f0800e0;
		public static final int fragment_hobbygrouplist=0x7f0800e1;
		public static final int fragment_hobbygrouplist_header=0x7f0800e2;
		public static final int fragment_job_list=0x7f0800e3;
		public static final int fragment_mycenter=0x7f0800e4;
		public static final int fragment_myclassmate=0x7f0800e5;
		public static final int fragment_myclassmate_club=0x7f0800e6;
		public static final int fragment_myclassmate_hobbygroup=0x7f0800e7;
		public static final int fragment_myfavorite=0x7f0800e8;
		public static final int fragment_myschoolyard=0x7f0800e9;
		public static final int fragment_myschoolyard_header=0x7f0800ea;
		public static final int fragment_newphase_mycenter=0x7f0800eb;
		public static final int fragment_online_exam_detail=0x7f0800ec;
		public static final int fragment_schoollife=0x7f0800ed;
		public static final int fragment_schoollife_header=0x7f0800ee;
		public static final int fragment_schoolyardservice=0x7f0800ef;
		public static final int fragment_schoolyardservice_header=0x7f0800f0;
		public static final int fragment_schoolyardservice_more=0x7f0800f1;
		public static final int fragment_second_handand_lost_going=0x7f0800f2;
		public static final int fragment_unioffices_instruction=0x7f0800f3;
		public static final int fragment_unioffices_onlineconsult=0x7f0800f4;
		public static final int fragment_unioffices_onlinetransac=0x7f0800f5;
		public static final int fragment_unioffices_onlinetransac_list=0x7f0800f6;
		public static final int fragment_unlinkage_homepage=0x7f0800f7;
		public static final int fragment_unlinkage_life=0x7f0800f8;
		public static final int fragment_unlinkage_schoolmate=0x7f0800f9;
		public static final int gridviewcell_store_hotlist=0x7f0800fa;
		public static final int group_infomation_itemcell_bottombar=0x7f0800fb;
		public static final int group_leave_school_grid=0x7f0800fc;
		public static final int group_mutil_select=0x7f0800fd;
		public static final int group_myunioffices_headerview=0x7f0800fe;
		public static final int group_newphase_enrol_header=0x7f0800ff;
		public static final int group_newphase_enroll_mentenrol_header=0x7f080100;
		public static final int group_newphase_hall_grid=0x7f080101;
		public static final int group_newphase_hall_grid_type=0x7f080102;
		public static final int group_newphase_homepage_topbar=0x7f080103;
		public static final int group_newphase_hsstreet_like=0x7f080104;
		public static final int group_newphase_hsstreet_module=0x7f080105;
		public static final int group_newphase_hsstreet_shoplist=0x7f080106;
		public static final int group_norecord_headerview=0x7f080107;
		public static final int group_old_student=0x7f080108;
		public static final int group_opinion_view=0x7f080109;
		public static final int group_questiontype=0x7f08010a;
		public static final int group_questiontype_useravatar=0x7f08010b;
		public static final int group_radiobutton=0x7f08010c;
		public static final int group_single_select=0x7f08010d;
		public static final int group_special_commentview=0x7f08010e;
		public static final int group_sponsor_donation=0x7f08010f;
		public static final int group_transact_bottom_btn=0x7f080110;
		public static final int group_transact_imageupload=0x7f080111;
		public static final int group_transact_spinnerview=0x7f080112;
		public static final int group_transact_text=0x7f080113;
		public static final int group_unlinkage_homepage_service=0x7f080114;
		public static final int group_unlinkage_hometopbar=0x7f080115;
		public static final int group_unlinkage_itemtype_date_num=0x7f080116;
		public static final int group_unlinkage_life_module=0x7f080117;
		public static final int group_unlinkage_lifetopbar=0x7f080118;
		public static final int header_friend_add_setting=0x7f080119;
		public static final int header_item=0x7f08011a;
		public static final int header_my_chat=0x7f08011b;
		public static final int header_newfirend_address_book=0x7f08011c;
		public static final int header_newphase_fragment_hall=0x7f08011d;
		public static final int header_survey_result=0x7f08011e;
		public static final int header_surveytopic=0x7f08011f;
		public static final int headerview_leave_school_home=0x7f080120;
		public static final int headerview_newphase_headline=0x7f080121;
		public static final int headerview_newphase_hsstreet=0x7f080122;
		public static final int headerview_unlinkage_homepage=0x7f080123;
		public static final int hot_shop_item=0x7f080124;
		public static final int include_optionspicker=0x7f080125;
		public static final int include_timepicker=0x7f080126;
		public static final int item_cars_dollar_list=0x7f080127;
		public static final int item_combo_groupbuying=0x7f080128;
		public static final int item_courseware_detail_file=0x7f080129;
		public static final int item_custom_easybuying=0x7f08012a;
		public static final int item_donation=0x7f08012b;
		public static final int item_donation_detail=0x7f08012c;
		public static final int item_evaluate_contents=0x7f08012d;
		public static final int item_group_buy_list=0x7f08012e;
		public static final int item_groupbuying_buysuccess=0x7f08012f;
		public static final int item_groupbuying_cardollarcode=0x7f080130;
		public static final int item_groupbuying_info_lable=0x7f080131;
		public static final int item_groupbuying_order_verify=0x7f080132;
		public static final int item_job_list=0x7f080133;
		public static final int item_job_request_list=0x7f080134;
		public static final int item_practice_list=0x7f080135;
		public static final int item_school_organization=0x7f080136;
		public static final int item_score_detail=0x7f080137;
		public static final int item_staticgridview_image=0x7f080138;
		public static final int item_work_log_list=0x7f080139;
		public static final int itemcell_exam_schedule=0x7f08013a;
		public static final int itemcell_exam_schedule_content=0x7f08013b;
		public static final int itemcell_homepage_tabbottom=0x7f08013c;
		public static final int itemcell_information_img1=0x7f08013d;
		public static final int itemcell_information_img3=0x7f08013e;
		public static final int itemcell_information_normal=0x7f08013f;
		public static final int itemcell_multi_select=0x7f080140;
		public static final int itemcell_myunioffices=0x7f080141;
		public static final int itemcell_myunioffices_list=0x7f080142;
		public static final int itemcell_new_postlis_3t=0x7f080143;
		public static final int itemcell_newphase_enrol_reservation=0x7f080144;
		public static final int itemcell_newphase_fragment_service=0x7f080145;
		public static final int itemcell_newphase_fragment_stumsg_activity=0x7f080146;
		public static final int itemcell_newphase_fragment_stumsg_community=0x7f080147;
		public static final int itemcell_newphase_hsstreet_like=0x7f080148;
		public static final int itemcell_newphase_hsstreet_shoplist=0x7f080149;
		public static final int itemcell_newphase_search_4=0x7f08014a;
		public static final int itemcell_newphase_serivce_typelist=0x7f08014b;
		public static final int itemcell_newphase_service=0x7f08014c;
		public static final int itemcell_newphase_service_type=0x7f08014d;
		public static final int itemcell_newphase_vote=0x7f08014e;
		public static final int itemcell_pagersliding=0x7f08014f;
		public static final int itemcell_popup_org_depart=0x7f080150;
		public static final int itemcell_spinneradapter=0x7f080151;
		public static final int itemcell_teaching_center_online_list=0x7f080152;
		public static final int itemcell_teaching_home=0x7f080153;
		public static final int itemcell_unioffices_tab=0x7f080154;
		public static final int itemcell_unlinkage_homepage_service=0x7f080155;
		public static final int itemcell_unlinkage_homepage_type_community=0x7f080156;
		public static final int itemcell_unlinkage_homepage_type_onepic_big=0x7f080157;
		public static final int itemcell_unlinkage_homepage_type_onepic_small=0x7f080158;
		public static final int itemcell_unlinkage_homepage_type_threepic=0x7f080159;
		public static final int itemcell_unlinkage_schoolmate_plaza=0x7f08015a;
		public static final int itemcell_unlinkage_schoolmate_tabbar=0x7f08015b;
		public static final int layout_media_controller=0x7f08015c;
		public static final int leave_school_top_item=0x7f08015d;
		public static final int left_list_item=0x7f08015e;
		public static final int list_item=0x7f08015f;
		public static final int listcell_activities=0x7f080160;
		public static final int listcell_activitydetails_header=0x7f080161;
		public static final int listcell_adbum=0x7f080162;
		public static final int listcell_add_firend_setting=0x7f080163;
		public static final int listcell_address_book=0x7f080164;
		public static final int listcell_announcement=0x7f080165;
		public static final int listcell_beauty_hs=0x7f080166;
		public static final int listcell_chat_firends=0x7f080167;
		public static final int listcell_commnity_details=0x7f080168;
		public static final int listcell_courseware=0x7f080169;
		public static final int listcell_courseware_content=0x7f08016a;
		public static final int listcell_credit_information_child=0x7f08016b;
		public static final int listcell_credit_information_group=0x7f08016c;
		public static final int listcell_custom=0x7f08016d;
		public static final int listcell_donation_records=0x7f08016e;
		public static final int listcell_enter_school_content=0x7f08016f;
		public static final int listcell_enter_school_header=0x7f080170;
		public static final int listcell_exam_schedule=0x7f080171;
		public static final int listcell_final_score_query=0x7f080172;
		public static final int listcell_final_score_query_item=0x7f080173;
		public static final int listcell_firends_child=0x7f080174;
		public static final int listcell_firends_condition=0x7f080175;
		public static final int listcell_firends_validation=0x7f080176;
		public static final int listcell_goods_property=0x7f080177;
		public static final int listcell_index_album=0x7f080178;
		public static final int listcell_informationdetails_header=0x7f080179;
		public static final int listcell_kcbweek=0x7f08017a;
		public static final int listcell_leaveschool=0x7f08017b;
		public static final int listcell_leaveschool_service=0x7f08017c;
		public static final int listcell_mtschoolyard_header_bulltincell=0x7f08017d;
		public static final int listcell_my_message=0x7f08017e;
		public static final int listcell_myclassmate_club=0x7f08017f;
		public static final int listcell_myclassmate_hobbygroup_child=0x7f080180;
		public static final int listcell_myclassmate_hobbygroup_group=0x7f080181;
		public static final int listcell_myfavorite_goods=0x7f080182;
		public static final int listcell_myfavorite_information=0x7f080183;
		public static final int listcell_myfavorite_shop=0x7f080184;
		public static final int listcell_myintegral=0x7f080185;
		public static final int listcell_myintegral_header=0x7f080186;
		public static final int listcell_mymsg=0x7f080187;
		public static final int listcell_myschoolyard=0x7f080188;
		public static final int listcell_myschoolyard_header_gridcell=0x7f080189;
		public static final int listcell_myschoolyard_headercell=0x7f08018a;
		public static final int listcell_online_consult=0x7f08018b;
		public static final int listcell_online_exam=0x7f08018c;
		public static final int listcell_online_exam_check=0x7f08018d;
		public static final int listcell_online_exam_list=0x7f08018e;
		public static final int listcell_onlineteachingdetails_header=0x7f08018f;
		public static final int listcell_post=0x7f080190;
		public static final int listcell_postdetails=0x7f080191;
		public static final int listcell_postdetails_header=0x7f080192;
		public static final int listcell_schoolyardservice_cell=0x7f080193;
		public static final int listcell_schoolyardservice_more=0x7f080194;
		public static final int listcell_score_query=0x7f080195;
		public static final int listcell_search_group=0x7f080196;
		public static final int listcell_searchmore_readmore=0x7f080197;
		public static final int listcell_selector_dialog=0x7f080198;
		public static final int listcell_some_firends=0x7f080199;
		public static final int listcell_store_cancle_orders=0x7f08019a;
		public static final int listcell_store_category_root=0x7f08019b;
		public static final int listcell_store_comment_image=0x7f08019c;
		public static final int listcell_store_grid=0x7f08019d;
		public static final int listcell_store_grid_order_food=0x7f08019e;
		public static final int listcell_store_picker=0x7f08019f;
		public static final int listcell_survey_home=0x7f0801a0;
		public static final int listcell_surveytopic=0x7f0801a1;
		public static final int listcell_surveytopic_check=0x7f0801a2;
		public static final int listcell_surveytopic_most=0x7f0801a3;
		public static final int listcell_surveytopic_result=0x7f0801a4;
		public static final int listcell_surveytopic_result_options=0x7f0801a5;
		public static final int listcell_vote=0x7f0801a6;
		public static final int listcell_vote_header=0x7f0801a7;
		public static final int listview=0x7f0801a8;
		public static final int listview_exam_schedule_footview=0x7f0801a9;
		public static final int listview_pull_fragment=0x7f0801aa;
		public static final int listview_selector_dialog=0x7f0801ab;
		public static final int listview_sponsor_header=0x7f0801ac;
		public static final int loading=0x7f0801ad;
		public static final int loading_custom=0x7f0801ae;
		public static final int mpjar_activity_camera=0x7f0801af;
		public static final int mpjar_activity_main=0x7f0801b0;
		public static final int mpjar_dialog_customer=0x7f0801b1;
		public static final int mpjar_dialog_customer2=0x7f0801b2;
		public static final int navbar_base=0x7f0801b3;
		public static final int navbar_main=0x7f0801b4;
		public static final int notification_view=0x7f0801b5;
		public static final int options_picker_view=0x7f0801b6;
		public static final int pay_bank_card_item=0x7f0801b7;
		public static final int pay_bank_card_layout=0x7f0801b8;
		public static final int pay_bank_card_layout_no_pic=0x7f0801b9;
		public static final int pay_item_weixin_layout=0x7f0801ba;
		public static final int pay_item_yinhangka_layout=0x7f0801bb;
		public static final int pay_item_zhifubao_layout=0x7f0801bc;
		public static final int pay_xuefei_item=0x7f0801bd;
		public static final int paylist_child_layout=0x7f0801be;
		public static final int paylist_child_layout_new=0x7f0801bf;
		public static final int paylist_grow_layout=0x7f0801c0;
		public static final int photoalbum_dialog_buttom=0x7f0801c1;
		public static final int photoalbumitem_image_bucket=0x7f0801c2;
		public static final int photoalbumitem_image_grid=0x7f0801c3;
		public static final int photoalbumitem_published_grid=0x7f0801c4;
		public static final int photoalbumitem_published_rounded_grid=0x7f0801c5;
		public static final int photoview_cell=0x7f0801c6;
		public static final int popup_org_depart=0x7f0801c7;
		public static final int popupwin_kcbweek=0x7f0801c8;
		public static final int popupwin_photoviewer=0x7f0801c9;
		public static final int popupwindow_list_item=0x7f0801ca;
		public static final int popupwindow_listview=0x7f0801cb;
		public static final int popupwindow_score_query_list_content=0x7f0801cc;
		public static final int popupwindow_score_query_list_item=0x7f0801cd;
		public static final int popupwindow_score_query_listview=0x7f0801ce;
		public static final int popupwindow_shopcar_newclasses_layout=0x7f0801cf;
		public static final int post_details_listview_footview=0x7f0801d0;
		public static final int pullto_footer=0x7f0801d1;
		public static final int pullto_head=0x7f0801d2;
		public static final int pulltolistview=0x7f0801d3;
		public static final int pw_options=0x7f0801d4;
		public static final int pw_time=0x7f0801d5;
		public static final int right_swipe=0x7f0801d6;
		public static final int socialize_share_menu_item=0x7f0801d7;
		public static final int store_add_new_address=0x7f0801d8;
		public static final int store_assess_layout=0x7f0801d9;
		public static final int store_car_hint=0x7f0801da;
		public static final int store_category=0x7f0801db;
		public static final int store_category_grid_item=0x7f0801dc;
		public static final int store_category_lefe_item=0x7f0801dd;
		public static final int store_category_list_item=0x7f0801de;
		public static final int store_category_right=0x7f0801df;
		public static final int store_check_order=0x7f0801e0;
		public static final int store_check_order_discount_listcell=0x7f0801e1;
		public static final int store_check_order_list_header=0x7f0801e2;
		public static final int store_check_order_list_item=0x7f0801e3;
		public static final int store_check_order_popupwindow_item=0x7f0801e4;
		public static final int store_choose_address=0x7f0801e5;
		public static final int store_detail_popupwindow=0x7f0801e6;
		public static final int store_detail_popupwindow_item=0x7f0801e7;
		public static final int store_details=0x7f0801e8;
		public static final int store_details_car=0x7f0801e9;
		public static final int store_details_car_item=0x7f0801ea;
		public static final int store_evaluate_gridview_item=0x7f0801eb;
		public static final int store_evaluate_itme=0x7f0801ec;
		public static final int store_good_ppurchase_succeeded=0x7f0801ed;
		public static final int store_goods_comment=0x7f0801ee;
		public static final int store_goods_comment_item=0x7f0801ef;
		public static final int store_goods_details=0x7f0801f0;
		public static final int store_grid_item_layout=0x7f0801f1;
		public static final int store_grid_layout=0x7f0801f2;
		public static final int store_home_grid_item=0x7f0801f3;
		public static final int store_home_gridview_item=0x7f0801f4;
		public static final int store_home_page_shop=0x7f0801f5;
		public static final int store_hotlist_activity=0x7f0801f6;
		public static final int store_list_layout=0x7f0801f7;
		public static final int store_my_order_detail=0x7f0801f8;
		public static final int store_my_order_list_item=0x7f0801f9;
		public static final int store_myschool_home_page=0x7f0801fa;
		public static final int store_order=0x7f0801fb;
		public static final int store_order_cancle_orders=0x7f0801fc;
		public static final int store_order_detail=0x7f0801fd;
		public static final int store_order_empty_list=0x7f0801fe;
		public static final int store_order_list_item=0x7f0801ff;
		public static final int store_order_search_activity=0x7f080200;
		public static final int store_order_status=0x7f080201;
		public static final int store_page_item=0x7f080202;
		public static final int store_persion=0x7f080203;
		public static final int store_persion_category=0x7f080204;
		public static final int store_person_headview=0x7f080205;
		public static final int store_popupwindow=0x7f080206;
		public static final int store_popupwindow_item=0x7f080207;
		public static final int store_popupwindow_order=0x7f080208;
		public static final int store_product_popupwindow_item=0x7f080209;
		public static final int store_publish_evaluate=0x7f08020a;
		public static final int store_search_activity=0x7f08020b;
		public static final int store_search_footer_item=0x7f08020c;
		public static final int store_search_header_item=0x7f08020d;
		public static final int store_search_item=0x7f08020e;
		public static final int store_search_shop=0x7f08020f;
		public static final int store_search_shoplist_item=0x7f080210;
		public static final int store_shopping_address_item=0x7f080211;
		public static final int store_shopping_car=0x7f080212;
		public static final int store_shopping_car_group=0x7f080213;
		public static final int store_shopping_car_item=0x7f080214;
		public static final int store_shopping_update_address=0x7f080215;
		public static final int store_special_item=0x7f080216;
		public static final int store_text_scroll_item=0x7f080217;
		public static final int store_todayspecial=0x7f080218;
		public static final int survey_home_headerview=0x7f080219;
		public static final int tabbar_cell_myclassmate=0x7f08021a;
		public static final int teaching_search=0x7f08021b;
		public static final int umeng_socialize_oauth_dialog=0x7f08021c;
		public static final int umeng_socialize_share=0x7f08021d;
		public static final int unlinkage_homepage_headerview=0x7f08021e;
		public static final int unlinkage_life_headerview=0x7f08021f;
		public static final int unlinkage_life_shop_guide=0x7f080220;
		public static final int unlinkage_life_shoplist=0x7f080221;
		public static final int upush_bar_image_notification=0x7f080222;
		public static final int upush_notification=0x7f080223;
		public static final int view_comment_footer=0x7f080224;
		public static final int view_courselist=0x7f080225;
		public static final int view_courselist_day=0x7f080226;
		public static final int view_custom_dialog=0x7f080227;
		public static final int view_dialog_activity_join=0x7f080228;
		public static final int view_english_score_result_notice_dialog=0x7f080229;
		public static final int view_layout_checkbox=0x7f08022a;
		public static final int view_layout_edittext=0x7f08022b;
		public static final int view_layout_flowlayout=0x7f08022c;
		public static final int view_layout_linearlayout=0x7f08022d;
		public static final int view_layout_radiobutton=0x7f08022e;
		public static final int view_layout_refrashlistview=0x7f08022f;
		public static final int view_layout_spinner=0x7f080230;
		public static final int view_layout_textview=0x7f080231;
		public static final int view_layout_toast=0x7f080232;
		public static final int view_online_recharge=0x7f080233;
		public static final int view_register_tab_item=0x7f080234;
		public static final int wait_pay_empty_list=0x7f080235;
		public static final int weixin_pay_result_layout=0x7f080236;
		public static final int work_log_footview=0x7f080237;
		public static final int work_log_headerview=0x7f080238;
		public static final int zxing_barcode_scanner=0x7f080239;
		public static final int zxing_capture=0x7f08023a;
	}

	/**
	 * Flat namespace for id values of resources.
	 */
	public static final class id {
		public static final int Normal=0x7f070000;
		public static final int Number=0x7f070001;
		public static final int View_gou=0x7f070002;
		public static final int about_text=0x7f070003;
		public static final int about_version_code=0x7f070004;
		public static final int action_settings=0x7f070005;
		public static final int activity_evaluation=0x7f070006;
		public static final int activity_groupbuy_qrcode_result=0x7f070007;
		public static final int activity_layout=0x7f070008;
		public static final int activity_submit_order=0x7f070009;
		public static final int addAccount=0x7f07000a;
		public static final int add_address=0x7f07000b;
		public static final int add_bank_card=0x7f07000c;
		public static final int address_check=0x7f07000d;
		public static final int address_contacter_detail_address=0x7f07000e;
		public static final int address_contacter_name=0x7f07000f;
		public static final int address_contacter_phone=0x7f070010;
		public static final int address_default=0x7f070011;
		public static final int address_name=0x7f070012;
		public static final int address_update=0x7f070013;
		public static final int album_check=0x7f070014;
		public static final int allEvaluation=0x7f070015;
		public static final int allPrice=0x7f070016;
		public static final int all_view=0x7f070017;
		public static final int allexpression_layout=0x7f070018;
		public static final int announcement_content=0x7f070019;
		public static final int announcement_time=0x7f07001a;
		public static final int announcement_title=0x7f07001b;
		public static final int app_grid=0x7f07001c;
		public static final int app_ico=0x7f07001d;
		public static final int app_list=0x7f07001e;
		public static final int apply_btn_submit=0x7f07001f;
		public static final int apply_cost_layout=0x7f070020;
		public static final int apply_et_address=0x7f070021;
		public static final int apply_et_classid=0x7f070022;
		public static final int apply_et_evaluate=0x7f070023;
		public static final int apply_et_hobby=0x7f070024;
		public static final int apply_et_name=0x7f070025;
		public static final int apply_et_phone=0x7f070026;
		public static final int apply_et_schid=0x7f070027;
		public static final int apply_et_sex=0x7f070028;
		public static final int apply_spinner_first=0x7f070029;
		public static final int apply_spinner_second=0x7f07002a;
		public static final int apply_tv_cost=0x7f07002b;
		public static final int arrow=0x7f07002c;
		public static final int arrow_setting=0x7f07002d;
		public static final int assess_comment=0x7f07002e;
		public static final int auto_focus=0x7f07002f;
		public static final int avator=0x7f070030;
		public static final int back_left=0x7f070031;
		public static final int bank_card_group=0x7f070032;
		public static final int bank_icon=0x7f070033;
		public static final int bank_name=0x7f070034;
		public static final int bank_num=0x7f070035;
		public static final int banner=0x7f070036;
		public static final int bg_iv=0x7f070037;
		public static final int bg_shadow=0x7f070038;
		public static final int bottom=0x7f070039;
		public static final int bottomline=0x7f07003a;
		public static final int bt=0x7f07003b;
		public static final int btnCancel=0x7f07003c;
		public static final int btnCancle=0x7f07003d;
		public static final int btnSubmit=0x7f07003e;
		public static final int btnSure=0x7f07003f;
		public static final int btn_abcc_back=0x7f070040;
		public static final int btn_abcc_goon=0x7f070041;
		public static final int btn_activity_register=0x7f070042;
		public static final int btn_add_bank_card=0x7f070043;
		public static final int btn_add_friend=0x7f070044;
		public static final int btn_aidc_back=0x7f070045;
		public static final int btn_aidc_goon=0x7f070046;
		public static final int btn_apply=0x7f070047;
		public static final int btn_atten_friend=0x7f070048;
		public static final int btn_cancel_back=0x7f070049;
		public static final int btn_cancleRefund=0x7f07004a;
		public static final int btn_clause=0x7f07004b;
		public static final int btn_close=0x7f07004c;
		public static final int btn_confirm=0x7f07004d;
		public static final int btn_delete=0x7f07004e;
		public static final int btn_delete_friend=0x7f07004f;
		public static final int btn_dorm_checkin_jump=0x7f070050;
		public static final int btn_dorm_checkin_save=0x7f070051;
		public static final int btn_edit=0x7f070052;
		public static final int btn_final_exam_selection=0x7f070053;
		public static final int btn_finish=0x7f070054;
		public static final int btn_get_key=0x7f070055;
		public static final int btn_give_money=0x7f070056;
		public static final int btn_go_pay=0x7f070057;
		public static final int btn_id_back=0x7f070058;
		public static final int btn_look_signup=0x7f070059;
		public static final int btn_negative=0x7f07005a;
		public static final int btn_online_consultant=0x7f07005b;
		public static final int btn_online_recharge=0x7f07005c;
		public static final int btn_pay=0x7f07005d;
		public static final int btn_positive=0x7f07005e;
		public static final int btn_refund_submit=0x7f07005f;
		public static final int btn_saoma=0x7f070060;
		public static final int btn_send_msg=0x7f070061;
		public static final int btn_share_more=0x7f070062;
		public static final int btn_shutter=0x7f070063;
		public static final int btn_start_camera=0x7f070064;
		public static final int btn_start_camera0=0x7f070065;
		public static final int btn_start_camera1=0x7f070066;
		public static final int btn_statement=0x7f070067;
		public static final int btn_submit=0x7f070068;
		public static final int btn_sure_pay=0x7f070069;
		public static final int btn_to_answer=0x7f07006a;
		public static final int btn_tuikuan=0x7f07006b;
		public static final int bucket_cancel=0x7f07006c;
		public static final int buffer=0x7f07006d;
		public static final int build=0x7f07006e;
		public static final int but_pay=0x7f07006f;
		public static final int buttom=0x7f070070;
		public static final int button1=0x7f070071;
		public static final int button_custom=0x7f070072;
		public static final int button_custom_disagree=0x7f070073;
		public static final int button_module=0x7f070074;
		public static final int buyerNums=0x7f070075;
		public static final int camera_view=0x7f070076;
		public static final int campus_title=0x7f070077;
		public static final int cancle=0x7f070078;
		public static final int cancleOrderListview=0x7f070079;
		public static final int cancle_reason=0x7f07007a;
		public static final int carDollarContainer=0x7f07007b;
		public static final int carDollarsListview=0x7f07007c;
		public static final int carcodeNumber=0x7f07007d;
		public static final int carcodeText=0x7f07007e;
		public static final int card_amount=0x7f07007f;
		public static final int card_end_date=0x7f070080;
		public static final int card_give_money=0x7f070081;
		public static final int card_no=0x7f070082;
		public static final int card_use_explain=0x7f070083;
		public static final int card_wait_balance=0x7f070084;
		public static final int catalog=0x7f070085;
		public static final int cb_score_query_listcell_arrow=0x7f070086;
		public static final int centent_layout=0x7f070087;
		public static final int centerCrop=0x7f070088;
		public static final int center_line=0x7f070089;
		public static final int center_view=0x7f07008a;
		public static final int chat_contentlayout=0x7f07008b;
		public static final int chat_firend_head_image=0x7f07008c;
		public static final int chat_img=0x7f07008d;
		public static final int chat_msg_firend=0x7f07008e;
		public static final int chat_msg_num=0x7f07008f;
		public static final int chat_name_firend=0x7f070090;
		public static final int chat_time_firend=0x7f070091;
		public static final int check1=0x7f070092;
		public static final int check2=0x7f070093;
		public static final int checkBox=0x7f070094;
		public static final int checkOrderInfo=0x7f070095;
		public static final int checkbox_deliverFee=0x7f070096;
		public static final int checkedView=0x7f070097;
		public static final int child_layout=0x7f070098;
		public static final int class_check=0x7f070099;
		public static final int clickLetter=0x7f07009a;
		public static final int click_yinhangka=0x7f07009b;
		public static final int client=0x7f07009c;
		public static final int cmbkb_contentLayout=0x7f07009d;
		public static final int cmbkb_ivNote=0x7f07009e;
		public static final int cmbkb_safeSign=0x7f07009f;
		public static final int cmbkb_tvComplete=0x7f0700a0;
		public static final int cmbkb_tvLabel=0x7f0700a1;
		public static final int cmbkb_tvNote=0x7f0700a2;
		public static final int cmbkeyboard_view=0x7f0700a3;
		public static final int comboInfo=0x7f0700a4;
		public static final int comfire=0x7f0700a5;
		public static final int commdoity_goods_layout=0x7f0700a6;
		public static final int comment=0x7f0700a7;
		public static final int comment_layout=0x7f0700a8;
		public static final int comment_time=0x7f0700a9;
		public static final int commit_evaluate=0x7f0700aa;
		public static final int common_service_btn_check=0x7f0700ab;
		public static final int common_service_btn_join=0x7f0700ac;
		public static final int community_announcement_1=0x7f0700ad;
		public static final int community_announcement_2=0x7f0700ae;
		public static final int community_announcement_title_1=0x7f0700af;
		public static final int community_announcement_title_2=0x7f0700b0;
		public static final int contacter_detail_address_layout=0x7f0700b1;
		public static final int contacter_name_layout=0x7f0700b2;
		public static final int contacter_phone_layout=0x7f0700b3;
		public static final int container=0x7f0700b4;
		public static final int container_img=0x7f0700b5;
		public static final int content=0x7f0700b6;
		public static final int content_announcement_detils=0x7f0700b7;
		public static final int content_beautyhs_schoolyard=0x7f0700b8;
		public static final int content_community_details=0x7f0700b9;
		public static final int content_layout=0x7f0700ba;
		public static final int content_webview=0x7f0700bb;
		public static final int cost_detail_module=0x7f0700bc;
		public static final int count=0x7f0700bd;
		public static final int countDownContainer=0x7f0700be;
		public static final int countDownText=0x7f0700bf;
		public static final int countMoney=0x7f0700c0;
		public static final int count_down_layout=0x7f0700c1;
		public static final int credit_information_exlistview=0x7f0700c2;
		public static final int customGoodsView=0x7f0700c3;
		public static final int custom_bottomlayout=0x7f0700c4;
		public static final int custom_commentview=0x7f0700c5;
		public static final int custom_edittext=0x7f0700c6;
		public static final int custom_emoji_layout=0x7f0700c7;
		public static final int custom_emojiview=0x7f0700c8;
		public static final int custom_group=0x7f0700c9;
		public static final int custom_loginsign=0x7f0700ca;
		public static final int custom_normal=0x7f0700cb;
		public static final int custom_photoview=0x7f0700cc;
		public static final int custom_ratingbar=0x7f0700cd;
		public static final int custom_sendview=0x7f0700ce;
		public static final int custom_title=0x7f0700cf;
		public static final int custom_wheelview=0x7f0700d0;
		public static final int date=0x7f0700d1;
		public static final int date_beautyhs_schoolyard=0x7f0700d2;
		public static final int date_title=0x7f0700d3;
		public static final int day=0x7f0700d4;
		public static final int day_1=0x7f0700d5;
		public static final int day_2=0x7f0700d6;
		public static final int day_3=0x7f0700d7;
		public static final int day_4=0x7f0700d8;
		public static final int day_5=0x7f0700d9;
		public static final int declaration_text=0x7f0700da;
		public static final int decode=0x7f0700db;
		public static final int decode_failed=0x7f0700dc;
		public static final int decode_succeeded=0x7f0700dd;
		public static final int delete_address=0x7f0700de;
		public static final int delete_address_layout=0x7f0700df;
		public static final int deleteview=0x7f0700e0;
		public static final int desc_op_tv=0x7f0700e1;
		public static final int desc_tv=0x7f0700e2;
		public static final int detail_stock=0x7f0700e3;
		public static final int detail_title=0x7f0700e4;
		public static final int details_add_car=0x7f0700e5;
		public static final int details_back=0x7f0700e6;
		public static final int details_exam_numb=0x7f0700e7;
		public static final int details_exam_type=0x7f0700e8;
		public static final int details_go_store=0x7f0700e9;
		public static final int details_goods=0x7f0700ea;
		public static final int details_goods_count=0x7f0700eb;
		public static final int details_list=0x7f0700ec;
		public static final int details_list_=0x7f0700ed;
		public static final int details_list_layout=0x7f0700ee;
		public static final int details_listen_score=0x7f0700ef;
		public static final int details_mark=0x7f0700f0;
		public static final int details_price=0x7f0700f1;
		public static final int details_read_score=0x7f0700f2;
		public static final int details_school_name=0x7f0700f3;
		public static final int details_scrollview=0x7f0700f4;
		public static final int details_share=0x7f0700f5;
		public static final int details_store_car=0x7f0700f6;
		public static final int details_stu_name=0x7f0700f7;
		public static final int details_total_score=0x7f0700f8;
		public static final int details_write_score=0x7f0700f9;
		public static final int dialog_item1=0x7f0700fa;
		public static final int dialog_item1_line=0x7f0700fb;
		public static final int dialog_item2=0x7f0700fc;
		public static final int dialog_item3=0x7f0700fd;
		public static final int dialog_listview=0x7f0700fe;
		public static final int dialog_title=0x7f0700ff;
		public static final int diliverFee_layout=0x7f070100;
		public static final int donation_desc=0x7f070101;
		public static final int dormitory_hint=0x7f070102;
		public static final int download_layout=0x7f070103;
		public static final int download_rate=0x7f070104;
		public static final int draw_view=0x7f070105;
		public static final int drawrect_view=0x7f070106;
		public static final int easyBuy=0x7f070107;
		public static final int editInput=0x7f070108;
		public static final int edit_cmbinput=0x7f070109;
		public static final int edit_job_request_class=0x7f07010a;
		public static final int edit_job_request_department=0x7f07010b;
		public static final int edit_job_request_emails=0x7f07010c;
		public static final int edit_job_request_intros=0x7f07010d;
		public static final int edit_job_request_name=0x7f07010e;
		public static final int edit_job_request_name_item=0x7f07010f;
		public static final int edit_job_request_phones=0x7f070110;
		public static final int edit_job_request_profession=0x7f070111;
		public static final int edit_layout=0x7f070112;
		public static final int edit_phone_book=0x7f070113;
		public static final int edit_remaind=0x7f070114;
		public static final int edit_work_log=0x7f070115;
		public static final int edittext=0x7f070116;
		public static final int edittext_content=0x7f070117;
		public static final int edittext_title=0x7f070118;
		public static final int editview=0x7f070119;
		public static final int editview_1=0x7f07011a;
		public static final int editview_2=0x7f07011b;
		public static final int editview_3=0x7f07011c;
		public static final int editview_authcode=0x7f07011d;
		public static final int editview_card=0x7f07011e;
		public static final int editview_email=0x7f07011f;
		public static final int editview_image_authcode=0x7f070120;
		public static final int editview_name=0x7f070121;
		public static final int editview_new=0x7f070122;
		public static final int editview_newmore=0x7f070123;
		public static final int editview_newpass=0x7f070124;
		public static final int editview_newpass_repetition=0x7f070125;
		public static final int editview_nickname=0x7f070126;
		public static final int editview_old=0x7f070127;
		public static final int editview_oldpass=0x7f070128;
		public static final int editview_pahone=0x7f070129;
		public static final int editview_password=0x7f07012a;
		public static final int editview_password_more=0x7f07012b;
		public static final int editview_people=0x7f07012c;
		public static final int edt_authcode=0x7f07012d;
		public static final int edt_company_code=0x7f07012e;
		public static final int edt_company_name=0x7f07012f;
		public static final int edt_image_authcode=0x7f070130;
		public static final int edt_nickname=0x7f070131;
		public static final int edt_onecard=0x7f070132;
		public static final int edt_password=0x7f070133;
		public static final int edt_password_more=0x7f070134;
		public static final int edt_phone=0x7f070135;
		public static final int edt_sfz=0x7f070136;
		public static final int edt_transact=0x7f070137;
		public static final int edt_xm=0x7f070138;
		public static final int edt_xm_parent=0x7f070139;
		public static final int edt_xm_student=0x7f07013a;
		public static final int elv_score_query_listview=0x7f07013b;
		public static final int email_check=0x7f07013c;
		public static final int emoji_fragment=0x7f07013d;
		public static final int encode_failed=0x7f07013e;
		public static final int encode_succeeded=0x7f07013f;
		public static final int english_query_stuname=0x7f070140;
		public static final int english_query_stunumb=0x7f070141;
		public static final int english_result_class_avg=0x7f070142;
		public static final int english_result_class_rank=0x7f070143;
		public static final int english_result_info=0x7f070144;
		public static final int english_result_my_score=0x7f070145;
		public static final int english_result_name=0x7f070146;
		public static final int english_result_numb=0x7f070147;
		public static final int english_result_pass_score=0x7f070148;
		public static final int english_result_school_avg=0x7f070149;
		public static final int english_result_school_rank=0x7f07014a;
		public static final int enter_school_header_layout=0x7f07014b;
		public static final int enter_school_listview=0x7f07014c;
		public static final int enter_school_question_online_button=0x7f07014d;
		public static final int entity_beautyhs_schoolyard=0x7f07014e;
		public static final int erweiCode=0x7f07014f;
		public static final int erwei_code=0x7f070150;
		public static final int et_apply_auth_code = 0x7f070151;
		public static final int et_apply_coding = 0x7f070152;
		public static final int et_card_num = 0x7f070153;
		public static final int et_code = 0x7f070154;
		public static final int et_content = 0x7f070155;
		public static final int et_customer_message = 0x7f070156;
		public static final int et_evaluation = 0x7f070157;
		public static final int et_father_job = 0x7f070158;
		public static final int et_father_tel = 0x7f070159;
		public static final int et_father_xm = 0x7f07015a;
		public static final int et_mother_job = 0x7f07015b;
		public static final int et_mother_tel = 0x7f07015c;
		public static final int et_mother_xm = 0x7f07015d;
		public static final int et_name = 0x7f07015e;
		public static final int et_number = 0x7f07015f;
		public static final int et_pay_money = 0x7f070160;
		public static final int et_personal_address = 0x7f070161;
		public static final int et_personal_email = 0x7f070162;
		public static final int et_personal_jg = 0x7f070163;
		public static final int et_personal_num = 0x7f070164;
		public static final int et_personal_qq = 0x7f070165;
		public static final int et_personal_tel = 0x7f070166;
		public static final int et_personal_xm = 0x7f070167;
		public static final int et_refund_money = 0x7f070168;
		public static final int et_refund_reason = 0x7f070169;
		public static final int et_search = 0x7f07016a;
		public static final int et_url = 0x7f07016b;
		public static final int et_url_mall = 0x7f07016c;
		public static final int et_url_test_dorm = 0x7f07016d;
		public static final int etv_description = 0x7f07016e;
		public static final int evaluate = 0x7f07016f;
		public static final int evaluateContent = 0x7f070170;
		public static final int evaluateNums = 0x7f070171;
		public static final int evaluationBtn = 0x7f070172;
		public static final int evaluation_item = 0x7f070173;
		public static final int expandablelistview = 0x7f070174;
		public static final int father_job = 0x7f070175;
		public static final int father_tel = 0x7f070176;
		public static final int father_xm = 0x7f070177;
		public static final int firend_image = 0x7f070178;
		public static final int firend_list = 0x7f070179;
		public static final int firend_name = 0x7f07017a;
		public static final int firend_pullToRefresh_ListView = 0x7f07017b;
		public static final int firends_loading = 0x7f07017c;
		public static final int fitCenter = 0x7f07017d;
		public static final int fitXY = 0x7f07017e;
		public static final int fl = 0x7f07017f;
		public static final int fl_contact_all = 0x7f070180;
		public static final int fl_contact_search = 0x7f070181;
		public static final int fl_remaind = 0x7f070182;
		public static final int fl_score_result = 0x7f070183;
		public static final int fl_shop_guide_title = 0x7f070184;
		public static final int flow_radiogroup = 0x7f070185;
		public static final int fm_one_card_layout = 0x7f070186;
		public static final int foot_item = 0x7f070187;
		public static final int foot_order_view = 0x7f070188;
		public static final int fragment_group_myfriends = 0x7f070189;
		public static final int fragment_online_consult = 0x7f07018a;
		public static final int fragmet_group_beauty_hs = 0x7f07018b;
		public static final int frame_bottom = 0x7f07018c;
		public static final int frame_content = 0x7f07018d;
		public static final int framelayout_custom = 0x7f07018e;
		public static final int framelayout_my_pay = 0x7f07018f;
		public static final int framelayout_my_refund = 0x7f070190;
		public static final int framelayout_white = 0x7f070191;
		public static final int fremelayout_container = 0x7f070192;
		public static final int friend_check = 0x7f070193;
		public static final int full_layout = 0x7f070194;
		public static final int gallery = 0x7f070195;
		public static final int gallery_banner = 0x7f070196;
		public static final int gallery_banner_layout = 0x7f070197;
		public static final int gallery_banner_line = 0x7f070198;
		public static final int gallery_bulltin = 0x7f070199;
		public static final int gallery_bulltin_line = 0x7f07019a;
		public static final int getFocus = 0x7f07019b;
		public static final int get_money_remark = 0x7f07019c;
		public static final int get_money_state = 0x7f07019d;
		public static final int get_money_time = 0x7f07019e;
		public static final int get_money_time_detail = 0x7f07019f;
		public static final int get_money_title = 0x7f0701a0;
		public static final int gif = 0x7f0701a1;
		public static final int go_toshop = 0x7f0701a2;
		public static final int goodEvaluate = 0x7f0701a3;
		public static final int goodPrice = 0x7f0701a4;
		public static final int goodPriceOld = 0x7f0701a5;
		public static final int good_image = 0x7f0701a6;
		public static final int goodsImg = 0x7f0701a7;
		public static final int goodsPrice = 0x7f0701a8;
		public static final int goodsTitle = 0x7f0701a9;
		public static final int goods_btn_release = 0x7f0701aa;
		public static final int goods_choose = 0x7f0701ab;
		public static final int goods_collection = 0x7f0701ac;
		public static final int goods_comment_layout = 0x7f0701ad;
		public static final int goods_contact = 0x7f0701ae;
		public static final int goods_contact_phone = 0x7f0701af;
		public static final int goods_detailed = 0x7f0701b0;
		public static final int goods_evaluate = 0x7f0701b1;
		public static final int goods_img_shadow = 0x7f0701b2;
		public static final int goods_img_shadow_img1 = 0x7f0701b3;
		public static final int goods_img_shadow_img2 = 0x7f0701b4;
		public static final int goods_img_shadow_img3 = 0x7f0701b5;
		public static final int goods_name = 0x7f0701b6;
		public static final int goods_price = 0x7f0701b7;
		public static final int goods_property = 0x7f0701b8;
		public static final int goods_property_container = 0x7f0701b9;
		public static final int goods_property_title = 0x7f0701ba;
		public static final int goods_publish_edit = 0x7f0701bb;
		public static final int goods_release_style_price = 0x7f0701bc;
		public static final int goods_show = 0x7f0701bd;
		public static final int goods_sizes = 0x7f0701be;
		public static final int goods_spinner_mode = 0x7f0701bf;
		public static final int goods_title = 0x7f0701c0;
		public static final int goshoppingLayout = 0x7f0701c1;
		public static final int graduation_major = 0x7f0701c2;
		public static final int gridView = 0x7f0701c3;
		public static final int grideview = 0x7f0701c4;
		public static final int gridpic = 0x7f0701c5;
		public static final int gridviePics = 0x7f0701c6;
		public static final int gridview = 0x7f0701c7;
		public static final int group_0 = 0x7f0701c8;
		public static final int group_1 = 0x7f0701c9;
		public static final int group_2 = 0x7f0701ca;
		public static final int group_3 = 0x7f0701cb;
		public static final int group_4 = 0x7f0701cc;
		public static final int group_about = 0x7f0701cd;
		public static final int group_add = 0x7f0701ce;
		public static final int group_address = 0x7f0701cf;
		public static final int group_addresstime = 0x7f0701d0;
		public static final int group_album = 0x7f0701d1;
		public static final int group_allactivity = 0x7f0701d2;
		public static final int group_apply = 0x7f0701d3;
		public static final int group_avatar = 0x7f0701d4;
		public static final int group_avator = 0x7f0701d5;
		public static final int group_banner = 0x7f0701d6;
		public static final int group_bar = 0x7f0701d7;
		public static final int group_birth = 0x7f0701d8;
		public static final int group_bottom = 0x7f0701d9;
		public static final int group_bottombar = 0x7f0701da;
		public static final int group_btn = 0x7f0701db;
		public static final int group_bumen = 0x7f0701dc;
		public static final int group_bus = 0x7f0701dd;
		public static final int group_center_module = 0x7f0701de;
		public static final int group_changecount = 0x7f0701df;
		public static final int group_changepsw = 0x7f0701e0;
		public static final int group_check = 0x7f0701e1;
		public static final int group_choose = 0x7f0701e2;
		public static final int group_class = 0x7f0701e3;
		public static final int group_cleancache = 0x7f0701e4;
		public static final int group_color = 0x7f0701e5;
		public static final int group_comment = 0x7f0701e6;
		public static final int group_comment_default = 0x7f0701e7;
		public static final int group_comment_num = 0x7f0701e8;
		public static final int group_company = 0x7f0701e9;
		public static final int group_company_name = 0x7f0701ea;
		public static final int group_consigneesaddress = 0x7f0701eb;
		public static final int group_content = 0x7f0701ec;
		public static final int group_content_all = 0x7f0701ed;
		public static final int group_content_bottom = 0x7f0701ee;
		public static final int group_content_frame = 0x7f0701ef;
		public static final int group_date = 0x7f0701f0;
		public static final int group_declaration = 0x7f0701f1;
		public static final int group_delay = 0x7f0701f2;
		public static final int group_deliver_0 = 0x7f0701f3;
		public static final int group_deliver_1 = 0x7f0701f4;
		public static final int group_deliver_address = 0x7f0701f5;
		public static final int group_details = 0x7f0701f6;
		public static final int group_details_type2 = 0x7f0701f7;
		public static final int group_digest = 0x7f0701f8;
		public static final int group_dormitory = 0x7f0701f9;
		public static final int group_emoji = 0x7f0701fa;
		public static final int group_emojibar = 0x7f0701fb;
		public static final int group_fanka = 0x7f0701fc;
		public static final int group_feedback = 0x7f0701fd;
		public static final int group_first = 0x7f0701fe;
		public static final int group_flow = 0x7f0701ff;
		public static final int group_getkey = 0x7f070200;
		public static final int group_gif = 0x7f070201;
		public static final int group_greenchannel = 0x7f070202;
		public static final int group_grogshop = 0x7f070203;
		public static final int group_guide = 0x7f070204;
		public static final int group_honor = 0x7f070205;
		public static final int group_huashang_tabbar = 0x7f070206;
		public static final int group_identify = 0x7f070207;
		public static final int group_identity = 0x7f070208;
		public static final int group_imagetext_topbar = 0x7f070209;
		public static final int group_imageview = 0x7f07020a;
		public static final int group_img = 0x7f07020b;
		public static final int group_img_sfz = 0x7f07020c;
		public static final int group_imglist = 0x7f07020d;
		public static final int group_instructions = 0x7f07020e;
		public static final int group_instructions2 = 0x7f07020f;
		public static final int group_intro_bottom = 0x7f070210;
		public static final int group_introduce = 0x7f070211;
		public static final int group_ip = 0x7f070212;
		public static final int group_jigou = 0x7f070213;
		public static final int group_kcb = 0x7f070214;
		public static final int group_left = 0x7f070215;
		public static final int group_map = 0x7f070216;
		public static final int group_member = 0x7f070217;
		public static final int group_minus = 0x7f070218;
		public static final int group_module = 0x7f070219;
		public static final int group_module_service = 0x7f07021a;
		public static final int group_more = 0x7f07021b;
		public static final int group_myorder = 0x7f07021c;
		public static final int group_newphase_center = 0x7f07021d;
		public static final int group_newphase_qr = 0x7f07021e;
		public static final int group_newphase_search = 0x7f07021f;
		public static final int group_newphase_topbar_normal = 0x7f070220;
		public static final int group_newphase_topbar_shop = 0x7f070221;
		public static final int group_nickname = 0x7f070222;
		public static final int group_notice = 0x7f070223;
		public static final int group_old_student = 0x7f070224;
		public static final int group_onepic = 0x7f070225;
		public static final int group_onlineconsultant = 0x7f070226;
		public static final int group_parent = 0x7f070227;
		public static final int group_pass = 0x7f070228;
		public static final int group_pay = 0x7f070229;
		public static final int group_phone = 0x7f07022a;
		public static final int group_photoalbum = 0x7f07022b;
		public static final int group_pic = 0x7f07022c;
		public static final int group_postowner = 0x7f07022d;
		public static final int group_qrcode = 0x7f07022e;
		public static final int group_read = 0x7f07022f;
		public static final int group_relation = 0x7f070230;
		public static final int group_result = 0x7f070231;
		public static final int group_roundprogress = 0x7f070232;
		public static final int group_scores = 0x7f070233;
		public static final int group_select = 0x7f070234;
		public static final int group_service_more = 0x7f070235;
		public static final int group_sfz_fan = 0x7f070236;
		public static final int group_sfz_zheng = 0x7f070237;
		public static final int group_share = 0x7f070238;
		public static final int group_shop_search = 0x7f070239;
		public static final int group_shopcar_num = 0x7f07023a;
		public static final int group_shoplist = 0x7f07023b;
		public static final int group_signin = 0x7f07023c;
		public static final int group_size = 0x7f07023d;
		public static final int group_specialty = 0x7f07023e;
		public static final int group_spinner = 0x7f07023f;
		public static final int group_store1 = 0x7f070240;
		public static final int group_store2 = 0x7f070241;
		public static final int group_store3 = 0x7f070242;
		public static final int group_store4 = 0x7f070243;
		public static final int group_student = 0x7f070244;
		public static final int group_subscribe = 0x7f070245;
		public static final int group_tab1 = 0x7f070246;
		public static final int group_tab2 = 0x7f070247;
		public static final int group_tab3 = 0x7f070248;
		public static final int group_tache = 0x7f070249;
		public static final int group_teacher = 0x7f07024a;
		public static final int group_textview = 0x7f07024b;
		public static final int group_threepic = 0x7f07024c;
		public static final int group_time = 0x7f07024d;
		public static final int group_time_activity = 0x7f07024e;
		public static final int group_top = 0x7f07024f;
		public static final int group_topbar = 0x7f070250;
		public static final int group_transact = 0x7f070251;
		public static final int group_type = 0x7f070252;
		public static final int group_unlinkage_qr = 0x7f070253;
		public static final int group_unlinkage_search = 0x7f070254;
		public static final int group_unlogin = 0x7f070255;
		public static final int group_user_area = 0x7f070256;
		public static final int group_user_class = 0x7f070257;
		public static final int group_user_phone = 0x7f070258;
		public static final int group_userimg = 0x7f070259;
		public static final int group_usermsg = 0x7f07025a;
		public static final int group_waterwave = 0x7f07025b;
		public static final int group_xb = 0x7f07025c;
		public static final int group_xh = 0x7f07025d;
		public static final int group_xm = 0x7f07025e;
		public static final int group_yyzz = 0x7f07025f;
		public static final int group_zkzh = 0x7f070260;
		public static final int groupbuy_scrollview = 0x7f070261;
		public static final int groupbuying_info_share = 0x7f070262;
		public static final int groupbuying_top_layout = 0x7f070263;
		public static final int grow_layout = 0x7f070264;
		public static final int guess_im = 0x7f070265;
		public static final int head_arrowImageView = 0x7f070266;
		public static final int head_contentLayout = 0x7f070267;
		public static final int head_firend = 0x7f070268;
		public static final int head_item = 0x7f070269;
		public static final int head_lastUpdatedTextView = 0x7f07026a;
		public static final int head_progressBar = 0x7f07026b;
		public static final int head_tipsTextView = 0x7f07026c;
		public static final int head_view = 0x7f07026d;
		public static final int header_banner = 0x7f07026e;
		public static final int header_text1 = 0x7f07026f;
		public static final int header_text2 = 0x7f070270;
		public static final int header_text3 = 0x7f070271;
		public static final int header_text_layout = 0x7f070272;
		public static final int header_view = 0x7f070273;
		public static final int header_view_red = 0x7f070274;
		public static final int home = 0x7f070275;
		public static final int home_shopping = 0x7f070276;
		public static final int hour = 0x7f070277;
		public static final int ico = 0x7f070278;
		public static final int ico1 = 0x7f070279;
		public static final int ico10 = 0x7f07027a;
		public static final int ico2 = 0x7f07027b;
		public static final int ico3 = 0x7f07027c;
		public static final int ico4 = 0x7f07027d;
		public static final int ico5 = 0x7f07027e;
		public static final int ico6 = 0x7f07027f;
		public static final int ico7 = 0x7f070280;
		public static final int ico8 = 0x7f070281;
		public static final int ico9 = 0x7f070282;
		public static final int icoClose = 0x7f070283;
		public static final int ico_addfriend = 0x7f070284;
		public static final int ico_banli = 0x7f070285;
		public static final int ico_camera = 0x7f070286;
		public static final int ico_cleancache = 0x7f070287;
		public static final int ico_delete = 0x7f070288;
		public static final int ico_download_list = 0x7f070289;
		public static final int ico_job = 0x7f07028a;
		public static final int ico_kaquan = 0x7f07028b;
		public static final int ico_key = 0x7f07028c;
		public static final int ico_logo = 0x7f07028d;
		public static final int ico_option = 0x7f07028e;
		public static final int ico_people = 0x7f07028f;
		public static final int ico_postedit = 0x7f070290;
		public static final int ico_search = 0x7f070291;
		public static final int ico_select = 0x7f070292;
		public static final int ico_share = 0x7f070293;
		public static final int ico_share_more = 0x7f070294;
		public static final int ico_store_update = 0x7f070295;
		public static final int ico_webclose = 0x7f070296;
		public static final int icolayout = 0x7f070297;
		public static final int icon = 0x7f070298;
		public static final int icon_arrow_custom = 0x7f070299;
		public static final int icon_comment = 0x7f07029a;
		public static final int icon_location = 0x7f07029b;
		public static final int icon_pay_succeed = 0x7f07029c;
		public static final int icon_right = 0x7f07029d;
		public static final int icon_right1 = 0x7f07029e;
		public static final int icon_right10 = 0x7f07029f;
		public static final int icon_right11 = 0x7f0702a0;
		public static final int icon_right2 = 0x7f0702a1;
		public static final int icon_right3 = 0x7f0702a2;
		public static final int icon_right4 = 0x7f0702a3;
		public static final int icon_right5 = 0x7f0702a4;
		public static final int icon_right6 = 0x7f0702a5;
		public static final int icon_right7 = 0x7f0702a6;
		public static final int icon_right8 = 0x7f0702a7;
		public static final int icon_right9 = 0x7f0702a8;
		public static final int icon_right_store = 0x7f0702a9;
		public static final int icon_trace = 0x7f0702aa;
		public static final int icon_unread = 0x7f0702ab;
		public static final int icon_unread_friend = 0x7f0702ac;
		public static final int icon_unread_integral = 0x7f0702ad;
		public static final int icon_unread_msg = 0x7f0702ae;
		public static final int icon_urgent_announcement = 0x7f0702af;
		public static final int iconlayout = 0x7f0702b0;
		public static final int id_modules = 0x7f0702b1;
		public static final int image = 0x7f0702b2;
		public static final int imageList = 0x7f0702b3;
		public static final int imageLogo = 0x7f0702b4;
		public static final int imageView1 = 0x7f0702b5;
		public static final int image_1 = 0x7f0702b6;
		public static final int image_2 = 0x7f0702b7;
		public static final int image_3 = 0x7f0702b8;
		public static final int image_4 = 0x7f0702b9;
		public static final int image_avatar = 0x7f0702ba;
		public static final int image_beautyhs_schoolyard = 0x7f0702bb;
		public static final int image_bg = 0x7f0702bc;
		public static final int image_build = 0x7f0702bd;
		public static final int image_code = 0x7f0702be;
		public static final int image_community = 0x7f0702bf;
		public static final int image_custom = 0x7f0702c0;
		public static final int image_icon = 0x7f0702c1;
		public static final int image_iv = 0x7f0702c2;
		public static final int image_my_photo = 0x7f0702c3;
		public static final int image_pay_home = 0x7f0702c4;
		public static final int image_photo = 0x7f0702c5;
		public static final int image_select = 0x7f0702c6;
		public static final int image_store_goods = 0x7f0702c7;
		public static final int image_store_shop = 0x7f0702c8;
		public static final int imagechange = 0x7f0702c9;
		public static final int images = 0x7f0702ca;
		public static final int images_announcement_detils = 0x7f0702cb;
		public static final int imageview = 0x7f0702cc;
		public static final int imageview_authcode = 0x7f0702cd;
		public static final int imageview_avator = 0x7f0702ce;
		public static final int imageview_icon = 0x7f0702cf;
		public static final int imageview_identity = 0x7f0702d0;
		public static final int imageview_qrcode = 0x7f0702d1;
		public static final int imageview_xh = 0x7f0702d2;
		public static final int imageview_zkzh = 0x7f0702d3;
		public static final int imageviewlayout = 0x7f0702d4;
		public static final int img = 0x7f0702d5;
		public static final int img1 = 0x7f0702d6;
		public static final int img2 = 0x7f0702d7;
		public static final int img3 = 0x7f0702d8;
		public static final int img_1 = 0x7f0702d9;
		public static final int img_2 = 0x7f0702da;
		public static final int img_3 = 0x7f0702db;
		public static final int img_attention_item = 0x7f0702dc;
		public static final int img_authcode = 0x7f0702dd;
		public static final int img_icon = 0x7f0702de;
		public static final int img_icon_status = 0x7f0702df;
		public static final int img_idcard = 0x7f0702e0;
		public static final int img_image = 0x7f0702e1;
		public static final int img_onepic = 0x7f0702e2;
		public static final int img_person = 0x7f0702e3;
		public static final int img_sfz_fan = 0x7f0702e4;
		public static final int img_sfz_zheng = 0x7f0702e5;
		public static final int img_shadow = 0x7f0702e6;
		public static final int img_show = 0x7f0702e7;
		public static final int img_show_view = 0x7f0702e8;
		public static final int img_threepic_1 = 0x7f0702e9;
		public static final int img_threepic_2 = 0x7f0702ea;
		public static final int img_threepic_3 = 0x7f0702eb;
		public static final int img_user = 0x7f0702ec;
		public static final int img_wancheng = 0x7f0702ed;
		public static final int img_wanchengCheck = 0x7f0702ee;
		public static final int img_weiwancheng = 0x7f0702ef;
		public static final int img_weiwanchengCheck = 0x7f0702f0;
		public static final int img_yyzz = 0x7f0702f1;
		public static final int infor_tv = 0x7f0702f2;
		public static final int inform_book = 0x7f0702f3;
		public static final int inform_webview = 0x7f0702f4;
		public static final int information = 0x7f0702f5;
		public static final int interaction_layout = 0x7f0702f6;
		public static final int introduction_text = 0x7f0702f7;
		public static final int isselected = 0x7f0702f8;
		public static final int ist_item_content_layout = 0x7f0702f9;
		public static final int itemEvaluation = 0x7f0702fa;
		public static final int item_image = 0x7f0702fb;
		public static final int item_image_0 = 0x7f0702fc;
		public static final int item_image_1 = 0x7f0702fd;
		public static final int item_image_2 = 0x7f0702fe;
		public static final int item_image_grid_text = 0x7f0702ff;
		public static final int item_name = 0x7f070300;
		public static final int item_name_text = 0x7f070301;
		public static final int item_personName = 0x7f070302;
		public static final int item_servicegrid_preview = 0x7f070303;
		public static final int item_stutas = 0x7f070304;
		public static final int iv_1 = 0x7f070305;
		public static final int iv_abcc_tip = 0x7f070306;
		public static final int iv_aidc_tip = 0x7f070307;
		public static final int iv_arrow = 0x7f070308;
		public static final int iv_gender = 0x7f070309;
		public static final int iv_header = 0x7f07030a;
		public static final int iv_icon = 0x7f07030b;
		public static final int iv_image = 0x7f07030c;
		public static final int iv_job_history_state = 0x7f07030d;
		public static final int iv_job_introduce_state = 0x7f07030e;
		public static final int iv_kefu = 0x7f07030f;
		public static final int iv_pass = 0x7f070310;
		public static final int iv_practice_log_empty = 0x7f070311;
		public static final int iv_scan_ok = 0x7f070312;
		public static final int iv_school_images = 0x7f070313;
		public static final int iv_score_query_item_icon = 0x7f070314;
		public static final int iv_status = 0x7f070315;
		public static final int iv_status_c = 0x7f070316;
		public static final int iv_userhead = 0x7f070317;
		public static final int labelGridview = 0x7f070318;
		public static final int lableText = 0x7f070319;
		public static final int lablelLayout = 0x7f07031a;
		public static final int launch_product_query = 0x7f07031b;
		public static final int layout_address = 0x7f07031c;
		public static final int layout_announcement_detils = 0x7f07031d;
		public static final int layout_attention1 = 0x7f07031e;
		public static final int layout_attention2 = 0x7f07031f;
		public static final int layout_boom = 0x7f070320;
		public static final int layout_buttom = 0x7f070321;
		public static final int layout_content = 0x7f070322;
		public static final int layout_group = 0x7f070323;
		public static final int layout_head = 0x7f070324;
		public static final int layout_is_applyStatus = 0x7f070325;
		public static final int layout_item = 0x7f070326;
		public static final int layout_leave_school_all = 0x7f070327;
		public static final int layout_left = 0x7f070328;
		public static final int layout_live_step = 0x7f070329;
		public static final int layout_next_step = 0x7f07032a;
		public static final int layout_not_applyStatus = 0x7f07032b;
		public static final int layout_orderInfo = 0x7f07032c;
		public static final int layout_other_step = 0x7f07032d;
		public static final int layout_quality_credit_details = 0x7f07032e;
		public static final int layout_schoolmate_content = 0x7f07032f;
		public static final int layout_tab = 0x7f070330;
		public static final int layout_tab_notext = 0x7f070331;
		public static final int layout_tabbar = 0x7f070332;
		public static final int layout_text = 0x7f070333;
		public static final int layout_top = 0x7f070334;
		public static final int layout_topView = 0x7f070335;
		public static final int leaveSchool_empty_data = 0x7f070336;
		public static final int leave_school_notice = 0x7f070337;
		public static final int leave_school_self_service = 0x7f070338;
		public static final int leave_schoole_bg = 0x7f070339;
		public static final int left_btn = 0x7f07033a;
		public static final int left_jiantou = 0x7f07033b;
		public static final int left_list_item = 0x7f07033c;
		public static final int left_listview = 0x7f07033d;
		public static final int letter = 0x7f07033e;
		public static final int lifeShopGuideView = 0x7f07033f;
		public static final int lin_amount_layout = 0x7f070340;
		public static final int lin_btn_jobtype = 0x7f070341;
		public static final int lin_btn_mode = 0x7f070342;
		public static final int lin_viewnum_layout = 0x7f070343;
		public static final int line = 0x7f070344;
		public static final int line1 = 0x7f070345;
		public static final int lineSep = 0x7f070346;
		public static final int line_1 = 0x7f070347;
		public static final int line_2 = 0x7f070348;
		public static final int line_3 = 0x7f070349;
		public static final int line_4 = 0x7f07034a;
		public static final int line_5 = 0x7f07034b;
		public static final int line_a = 0x7f07034c;
		public static final int line_add_bank_card = 0x7f07034d;
		public static final int line_address = 0x7f07034e;
		public static final int line_b = 0x7f07034f;
		public static final int line_birth = 0x7f070350;
		public static final int line_bottom = 0x7f070351;
		public static final int line_bottom_long = 0x7f070352;
		public static final int line_group = 0x7f070353;
		public static final int line_honor = 0x7f070354;
		public static final int line_id = 0x7f070355;
		public static final int line_layout = 0x7f070356;
		public static final int line_left = 0x7f070357;
		public static final int line_left_2 = 0x7f070358;
		public static final int line_one = 0x7f070359;
		public static final int line_pay_time = 0x7f07035a;
		public static final int line_pay_way = 0x7f07035b;
		public static final int line_person = 0x7f07035c;
		public static final int line_refund_start = 0x7f07035d;
		public static final int line_refund_stop = 0x7f07035e;
		public static final int line_remark = 0x7f07035f;
		public static final int line_right = 0x7f070360;
		public static final int line_right_2 = 0x7f070361;
		public static final int line_select_one_card = 0x7f070362;
		public static final int line_select_to_bank_card = 0x7f070363;
		public static final int line_select_to_bank_card_only = 0x7f070364;
		public static final int line_seperation = 0x7f070365;
		public static final int line_top = 0x7f070366;
		public static final int line_xh = 0x7f070367;
		public static final int line_xm = 0x7f070368;
		public static final int line_yinhangka = 0x7f070369;
		public static final int linearLayout = 0x7f07036a;
		public static final int linearLayout1 = 0x7f07036b;
		public static final int linear_Container = 0x7f07036c;
		public static final int linear_delete_layout = 0x7f07036d;
		public static final int linear_give_money_layout = 0x7f07036e;
		public static final int linear_imgbtn = 0x7f07036f;
		public static final int linear_price_layout = 0x7f070370;
		public static final int linear_scroll_Child = 0x7f070371;
		public static final int lines = 0x7f070372;
		public static final int lines_layout = 0x7f070373;
		public static final int linesss = 0x7f070374;
		public static final int linessss = 0x7f070375;
		public static final int linss = 0x7f070376;
		public static final int linsss = 0x7f070377;
		public static final int listView = 0x7f070378;
		public static final int listViewShopDiscount = 0x7f070379;
		public static final int list_amount = 0x7f07037a;
		public static final int list_arrow = 0x7f07037b;
		public static final int list_date = 0x7f07037c;
		public static final int list_item_completed_text = 0x7f07037d;
		public static final int list_item_content_text = 0x7f07037e;
		public static final int list_item_layout = 0x7f07037f;
		public static final int list_item_status = 0x7f070380;
		public static final int list_item_text = 0x7f070381;
		public static final int list_item_up_down = 0x7f070382;
		public static final int list_name = 0x7f070383;
		public static final int list_view = 0x7f070384;
		public static final int listcell_view = 0x7f070385;
		public static final int listview = 0x7f070386;
		public static final int listviewCombo = 0x7f070387;
		public static final int listviewForscroll = 0x7f070388;
		public static final int listview_dialog = 0x7f070389;
		public static final int listview_page = 0x7f07038a;
		public static final int living_goods_layout = 0x7f07038b;
		public static final int ll_address = 0x7f07038c;
		public static final int ll_bottom = 0x7f07038d;
		public static final int ll_class_score_detail = 0x7f07038e;
		public static final int ll_classify = 0x7f07038f;
		public static final int ll_content = 0x7f070390;
		public static final int ll_course = 0x7f070391;
		public static final int ll_course_list = 0x7f070392;
		public static final int ll_courseware = 0x7f070393;
		public static final int ll_date = 0x7f070394;
		public static final int ll_dialog_middle = 0x7f070395;
		public static final int ll_donation_block = 0x7f070396;
		public static final int ll_donation_desc = 0x7f070397;
		public static final int ll_donation_item = 0x7f070398;
		public static final int ll_dorm_checkin_bed = 0x7f070399;
		public static final int ll_dorm_checkin_dorm = 0x7f07039a;
		public static final int ll_dorm_checkin_floor = 0x7f07039b;
		public static final int ll_dorm_checkin_room = 0x7f07039c;
		public static final int ll_dorm_checkin_type = 0x7f07039d;
		public static final int ll_dorm_select = 0x7f07039e;
		public static final int ll_dorm_select_status = 0x7f07039f;
		public static final int ll_exam_questions = 0x7f0703a0;
		public static final int ll_file = 0x7f0703a1;
		public static final int ll_files = 0x7f0703a2;
		public static final int ll_final_score_query = 0x7f0703a3;
		public static final int ll_finance_pay = 0x7f0703a4;
		public static final int ll_group_newphase_place_holder = 0x7f0703a5;
		public static final int ll_header = 0x7f0703a6;
		public static final int ll_job_request_bottom = 0x7f0703a7;
		public static final int ll_layout = 0x7f0703a8;
		public static final int ll_list_item_detail = 0x7f0703a9;
		public static final int ll_news_checkin_before_info = 0x7f0703aa;
		public static final int ll_one = 0x7f0703ab;
		public static final int ll_pageviews = 0x7f0703ac;
		public static final int ll_profession_score_detail = 0x7f0703ad;
		public static final int ll_refund_info = 0x7f0703ae;
		public static final int ll_root = 0x7f0703af;
		public static final int ll_root_view = 0x7f0703b0;
		public static final int ll_school_item = 0x7f0703b1;
		public static final int ll_score_query_item_course = 0x7f0703b2;
		public static final int ll_score_query_item_date = 0x7f0703b3;
		public static final int ll_score_query_item_id = 0x7f0703b4;
		public static final int ll_score_query_item_score = 0x7f0703b5;
		public static final int ll_score_query_listcell = 0x7f0703b6;
		public static final int ll_second = 0x7f0703b7;
		public static final int ll_single_catalog = 0x7f0703b8;
		public static final int ll_start_exam = 0x7f0703b9;
		public static final int ll_store_custom_good_order = 0x7f0703ba;
		public static final int ll_store_phone = 0x7f0703bb;
		public static final int ll_student_id = 0x7f0703bc;
		public static final int ll_third = 0x7f0703bd;
		public static final int ll_usual_score_query = 0x7f0703be;
		public static final int ll_view_exam = 0x7f0703bf;
		public static final int ll_work_log_edit = 0x7f0703c0;
		public static final int ll_work_log_histroy = 0x7f0703c1;
		public static final int ll_work_log_view = 0x7f0703c2;
		public static final int load_rate = 0x7f0703c3;
		public static final int loading = 0x7f0703c4;
		public static final int lowestPrice = 0x7f0703c5;
		public static final int lv = 0x7f0703c6;
		public static final int lv_contact = 0x7f0703c7;
		public static final int lv_final_score_query = 0x7f0703c8;
		public static final int lv_job_request = 0x7f0703c9;
		public static final int lv_popupwindow_score_query = 0x7f0703ca;
		public static final int lv_xuefei = 0x7f0703cb;
		public static final int mDiscountLayout = 0x7f0703cc;
		public static final int m_linear_layout = 0x7f0703cd;
		public static final int mainLayout = 0x7f0703ce;
		public static final int main_layout = 0x7f0703cf;
		public static final int main_left = 0x7f0703d0;
		public static final int mediacontroller_favorite = 0x7f0703d1;
		public static final int mediacontroller_filename = 0x7f0703d2;
		public static final int mediacontroller_play_pause = 0x7f0703d3;
		public static final int mediacontroller_seekbar = 0x7f0703d4;
		public static final int mediacontroller_share = 0x7f0703d5;
		public static final int mediacontroller_time_current = 0x7f0703d6;
		public static final int mediacontroller_time_total = 0x7f0703d7;
		public static final int mediacontroller_top_back = 0x7f0703d8;
		public static final int merchantInfo = 0x7f0703d9;
		public static final int message = 0x7f0703da;
		public static final int mian_layout = 0x7f0703db;
		public static final int min = 0x7f0703dc;
		public static final int module = 0x7f0703dd;
		public static final int month = 0x7f0703de;
		public static final int more = 0x7f0703df;
		public static final int moreTV = 0x7f0703e0;
		public static final int mother_job = 0x7f0703e1;
		public static final int mother_tel = 0x7f0703e2;
		public static final int mother_xm = 0x7f0703e3;
		public static final int myFramelayout = 0x7f0703e4;
		public static final int myScrollView = 0x7f0703e5;
		public static final int my_check = 0x7f0703e6;
		public static final int my_content_view = 0x7f0703e7;
		public static final int mycardollarsCode = 0x7f0703e8;
		public static final int mycardollarsText = 0x7f0703e9;
		public static final int mycenter_about = 0x7f0703ea;
		public static final int mycenter_banli = 0x7f0703eb;
		public static final int mycenter_card = 0x7f0703ec;
		public static final int mycenter_changepass = 0x7f0703ed;
		public static final int mycenter_cleancache = 0x7f0703ee;
		public static final int mycenter_collect = 0x7f0703ef;
		public static final int mycenter_desc = 0x7f0703f0;
		public static final int mycenter_feedback = 0x7f0703f1;
		public static final int mycenter_friends = 0x7f0703f2;
		public static final int mycenter_group_header = 0x7f0703f3;
		public static final int mycenter_imageview_header = 0x7f0703f4;
		public static final int mycenter_imageview_header_layout = 0x7f0703f5;
		public static final int mycenter_integral = 0x7f0703f6;
		public static final int mycenter_job = 0x7f0703f7;
		public static final int mycenter_kaquan = 0x7f0703f8;
		public static final int mycenter_logined_layout = 0x7f0703f9;
		public static final int mycenter_message = 0x7f0703fa;
		public static final int mycenter_name = 0x7f0703fb;
		public static final int mycenter_post = 0x7f0703fc;
		public static final int mycenter_rank = 0x7f0703fd;
		public static final int mycenter_setting = 0x7f0703fe;
		public static final int mycenter_store = 0x7f0703ff;
		public static final int mycenter_store_allorder = 0x7f070400;
		public static final int mycenter_track = 0x7f070401;
		public static final int myewcode_listview = 0x7f070402;
		public static final int mypublish_delete_btn = 0x7f070403;
		public static final int name = 0x7f070404;
		public static final int name_community = 0x7f070405;
		public static final int name_header_setting = 0x7f070406;
		public static final int name_setting = 0x7f070407;
		public static final int nav_line = 0x7f070408;
		public static final int navbar_base = 0x7f070409;
		public static final int navi_pointer = 0x7f07040a;
		public static final int negativeButton = 0x7f07040b;
		public static final int new_firend_image = 0x7f07040c;
		public static final int new_firends = 0x7f07040d;
		public static final int newfirend_state = 0x7f07040e;
		public static final int newfirend_text = 0x7f07040f;
		public static final int nick_name_text = 0x7f070410;
		public static final int noData = 0x7f070411;
		public static final int notification_bar_image = 0x7f070412;
		public static final int notification_large_icon = 0x7f070413;
		public static final int notification_large_icon1 = 0x7f070414;
		public static final int notification_large_icon2 = 0x7f070415;
		public static final int notification_small_icon = 0x7f070416;
		public static final int notification_text = 0x7f070417;
		public static final int notification_title = 0x7f070418;
		public static final int nowGoShopping = 0x7f070419;
		public static final int num_comment = 0x7f07041a;
		public static final int num_community = 0x7f07041b;
		public static final int num_text_community = 0x7f07041c;
		public static final int number = 0x7f07041d;
		public static final int numberText = 0x7f07041e;
		public static final int online_consult_tabbar = 0x7f07041f;
		public static final int online_consult_text = 0x7f070420;
		public static final int online_teaching_top_bar_layout = 0x7f070421;
		public static final int online_teaching_top_img_layout = 0x7f070422;
		public static final int operation_bg = 0x7f070423;
		public static final int operation_tv = 0x7f070424;
		public static final int operation_volume_brightness = 0x7f070425;
		public static final int opration_type = 0x7f070426;
		public static final int option_area = 0x7f070427;
		public static final int option_classes = 0x7f070428;
		public static final int option_grade = 0x7f070429;
		public static final int option_interest = 0x7f07042a;
		public static final int option_professions = 0x7f07042b;
		public static final int options = 0x7f07042c;
		public static final int options1 = 0x7f07042d;
		public static final int options2 = 0x7f07042e;
		public static final int options3 = 0x7f07042f;
		public static final int optionspicker = 0x7f070430;
		public static final int orderCombo = 0x7f070431;
		public static final int orderLabelGridview = 0x7f070432;
		public static final int orderNumber = 0x7f070433;
		public static final int orderPrice = 0x7f070434;
		public static final int orderTime = 0x7f070435;
		public static final int order_create_time = 0x7f070436;
		public static final int order_detail = 0x7f070437;
		public static final int order_freight = 0x7f070438;
		public static final int order_goods_list = 0x7f070439;
		public static final int order_list = 0x7f07043a;
		public static final int order_number = 0x7f07043b;
		public static final int order_pay_cost = 0x7f07043c;
		public static final int order_pay_number = 0x7f07043d;
		public static final int order_pay_time = 0x7f07043e;
		public static final int order_send_time = 0x7f07043f;
		public static final int order_success_time = 0x7f070440;
		public static final int originalCost = 0x7f070441;
		public static final int outOfDate = 0x7f070442;
		public static final int pageguide = 0x7f070443;
		public static final int parent_layout = 0x7f070444;
		public static final int payMoneyBtn = 0x7f070445;
		public static final int payMoneyTimeContainer = 0x7f070446;
		public static final int payTime = 0x7f070447;
		public static final int pay_btn_back = 0x7f070448;
		public static final int pay_btn_look = 0x7f070449;
		public static final int pay_detail_id = 0x7f07044a;
		public static final int pay_detail_image_view = 0x7f07044b;
		public static final int pay_detail_pay_time = 0x7f07044c;
		public static final int pay_detail_pay_way = 0x7f07044d;
		public static final int pay_detail_remark = 0x7f07044e;
		public static final int pay_detail_state = 0x7f07044f;
		public static final int pay_details_title = 0x7f070450;
		public static final int pay_finish = 0x7f070451;
		public static final int pay_listView = 0x7f070452;
		public static final int pay_message = 0x7f070453;
		public static final int pay_module = 0x7f070454;
		public static final int pay_time_module = 0x7f070455;
		public static final int pay_water_cost_detail_title = 0x7f070456;
		public static final int pay_water_cost_details_last_time_hot_num = 0x7f070457;
		public static final int pay_water_cost_details_last_time_num = 0x7f070458;
		public static final int pay_water_cost_details_pay_time = 0x7f070459;
		public static final int pay_water_cost_details_pay_way = 0x7f07045a;
		public static final int pay_water_cost_details_person = 0x7f07045b;
		public static final int pay_water_cost_details_remark = 0x7f07045c;
		public static final int pay_water_cost_details_room = 0x7f07045d;
		public static final int pay_water_cost_details_song_hot_num = 0x7f07045e;
		public static final int pay_water_cost_details_song_num = 0x7f07045f;
		public static final int pay_water_cost_details_state = 0x7f070460;
		public static final int pay_water_cost_details_sum_money = 0x7f070461;
		public static final int pay_water_cost_details_this_time_hot_num = 0x7f070462;
		public static final int pay_water_cost_details_this_time_num = 0x7f070463;
		public static final int pay_water_cost_details_use_hot_num = 0x7f070464;
		public static final int pay_water_cost_details_use_num = 0x7f070465;
		public static final int pay_way_all = 0x7f070466;
		public static final int pay_way_module = 0x7f070467;
		public static final int peoples = 0x7f070468;
		public static final int personNum = 0x7f070469;
		public static final int personal_address = 0x7f07046a;
		public static final int personal_email = 0x7f07046b;
		public static final int personal_jg = 0x7f07046c;
		public static final int personal_num = 0x7f07046d;
		public static final int personal_page_photoalbum = 0x7f07046e;
		public static final int personal_qq = 0x7f07046f;
		public static final int personal_tel = 0x7f070470;
		public static final int personal_xm = 0x7f070471;
		public static final int phone_check = 0x7f070472;
		public static final int phone_text = 0x7f070473;
		public static final int photo_album = 0x7f070474;
		public static final int photo_album_layout = 0x7f070475;
		public static final int photoview = 0x7f070476;
		public static final int photoview_colorview = 0x7f070477;
		public static final int photoview_pageguide = 0x7f070478;
		public static final int photoview_viewpager = 0x7f070479;
		public static final int pic = 0x7f07047a;
		public static final int pic_3 = 0x7f07047b;
		public static final int pic_cancel = 0x7f07047c;
		public static final int pic_list_community = 0x7f07047d;
		public static final int pinnedListView = 0x7f07047e;
		public static final int point = 0x7f07047f;
		public static final int popup_image = 0x7f070480;
		public static final int popup_item = 0x7f070481;
		public static final int popupwindow = 0x7f070482;
		public static final int popupwindow_listview = 0x7f070483;
		public static final int positiveButton = 0x7f070484;
		public static final int post_details_photoview = 0x7f070485;
		public static final int preview = 0x7f070486;
		public static final int preview_view = 0x7f070487;
		public static final int price_deliverFee = 0x7f070488;
		public static final int price_layout = 0x7f070489;
		public static final int price_tv = 0x7f07048a;
		public static final int printBtn = 0x7f07048b;
		public static final int probar = 0x7f07048c;
		public static final int product_add = 0x7f07048d;
		public static final int product_check = 0x7f07048e;
		public static final int product_color = 0x7f07048f;
		public static final int product_count = 0x7f070490;
		public static final int product_image = 0x7f070491;
		public static final int product_markPrice = 0x7f070492;
		public static final int product_name = 0x7f070493;
		public static final int product_remove = 0x7f070494;
		public static final int product_size = 0x7f070495;
		public static final int producter_price = 0x7f070496;
		public static final int progress = 0x7f070497;
		public static final int progressBar1 = 0x7f070498;
		public static final int progress_bar_parent = 0x7f070499;
		public static final int progressbar = 0x7f07049a;
		public static final int property_layout = 0x7f07049b;
		public static final int public_bottom_layout = 0x7f07049c;
		public static final int public_emoji_layout = 0x7f07049d;
		public static final int public_emojiview = 0x7f07049e;
		public static final int public_emojiview_relayout = 0x7f07049f;
		public static final int public_gridView = 0x7f0704a0;
		public static final int publish_recruit_btn_send = 0x7f0704a1;
		public static final int publish_recruit_job_address = 0x7f0704a2;
		public static final int publish_recruit_job_contact = 0x7f0704a3;
		public static final int publish_recruit_job_contact_phone = 0x7f0704a4;
		public static final int publish_recruit_job_content = 0x7f0704a5;
		public static final int publish_recruit_job_desc = 0x7f0704a6;
		public static final int publish_recruit_job_number = 0x7f0704a7;
		public static final int publish_recruit_job_requirements = 0x7f0704a8;
		public static final int publish_recruit_job_salary = 0x7f0704a9;
		public static final int publish_recruit_job_time = 0x7f0704aa;
		public static final int publish_recruit_job_type = 0x7f0704ab;
		public static final int pullToListView_chat_myfirends = 0x7f0704ac;
		public static final int pullToListView_donation_lists = 0x7f0704ad;
		public static final int pullToListView_goods_comment = 0x7f0704ae;
		public static final int pullToListView_job_history_list = 0x7f0704af;
		public static final int pullToListView_job_history_list1 = 0x7f0704b0;
		public static final int pullToListView_job_history_lists = 0x7f0704b1;
		public static final int pullToListView_order = 0x7f0704b2;
		public static final int pullToListView_phone_book_lists = 0x7f0704b3;
		public static final int pullToListView_school_organization_lists = 0x7f0704b4;
		public static final int pullToListView_schoolyard_beautyhs = 0x7f0704b5;
		public static final int pullToListView_shoppingCar = 0x7f0704b6;
		public static final int pullToListView_today_special = 0x7f0704b7;
		public static final int pull_to_refresh_listview = 0x7f0704b8;
		public static final int pullto_content = 0x7f0704b9;
		public static final int pullto_exlistview = 0x7f0704ba;
		public static final int pullto_footer_img = 0x7f0704bb;
		public static final int pullto_listview = 0x7f0704bc;
		public static final int pullto_listview_work_log = 0x7f0704bd;
		public static final int puulto_listview = 0x7f0704be;
		public static final int question_content = 0x7f0704bf;
		public static final int question_title = 0x7f0704c0;
		public static final int quit = 0x7f0704c1;
		public static final int ratingbar = 0x7f0704c2;
		public static final int rd_all_record = 0x7f0704c3;
		public static final int rd_electro_record = 0x7f0704c4;
		public static final int rd_fifty = 0x7f0704c5;
		public static final int rd_five_hundred = 0x7f0704c6;
		public static final int rd_meals_record = 0x7f0704c7;
		public static final int rd_one_hundred = 0x7f0704c8;
		public static final int rd_recharge_record = 0x7f0704c9;
		public static final int rd_two_hundred = 0x7f0704ca;
		public static final int realCost = 0x7f0704cb;
		public static final int receiving_address = 0x7f0704cc;
		public static final int receiving_layout = 0x7f0704cd;
		public static final int receiving_name = 0x7f0704ce;
		public static final int receiving_phone = 0x7f0704cf;
		public static final int recommendTypeView = 0x7f0704d0;
		public static final int recruit_details_address = 0x7f0704d1;
		public static final int recruit_details_contact = 0x7f0704d2;
		public static final int recruit_details_content = 0x7f0704d3;
		public static final int recruit_details_number = 0x7f0704d4;
		public static final int recruit_details_phone = 0x7f0704d5;
		public static final int recruit_details_publish_time = 0x7f0704d6;
		public static final int recruit_details_require = 0x7f0704d7;
		public static final int recruit_details_salary = 0x7f0704d8;
		public static final int recruit_details_time = 0x7f0704d9;
		public static final int recruit_details_title = 0x7f0704da;
		public static final int recruit_details_type = 0x7f0704db;
		public static final int recruit_service_cb_select = 0x7f0704dc;
		public static final int recruit_service_layout_edit = 0x7f0704dd;
		public static final int recruit_service_tv_address = 0x7f0704de;
		public static final int recruit_service_tv_date = 0x7f0704df;
		public static final int recruit_service_tv_desc = 0x7f0704e0;
		public static final int recruit_service_tv_isgoing = 0x7f0704e1;
		public static final int recruit_service_tv_status = 0x7f0704e2;
		public static final int recruit_service_tv_title = 0x7f0704e3;
		public static final int red_point = 0x7f0704e4;
		public static final int refund_bank_card_image = 0x7f0704e5;
		public static final int refund_detail_image = 0x7f0704e6;
		public static final int refund_pic = 0x7f0704e7;
		public static final int request_button_community = 0x7f0704e8;
		public static final int restart_preview = 0x7f0704e9;
		public static final int return_scan_result = 0x7f0704ea;
		public static final int rg_records_of_consumption = 0x7f0704eb;
		public static final int right_btn = 0x7f0704ec;
		public static final int rlGoodsCost = 0x7f0704ed;
		public static final int rl_abcc_guide = 0x7f0704ee;
		public static final int rl_aidc_guide = 0x7f0704ef;
		public static final int rl_contact_search = 0x7f0704f0;
		public static final int rl_container = 0x7f0704f1;
		public static final int rl_phone_book = 0x7f0704f2;
		public static final int rl_search_top = 0x7f0704f3;
		public static final int rl_title = 0x7f0704f4;
		public static final int rl_work_log_comment = 0x7f0704f5;
		public static final int rl_work_log_content_empty = 0x7f0704f6;
		public static final int rl_work_log_edit = 0x7f0704f7;
		public static final int rl_work_log_history_name = 0x7f0704f8;
		public static final int rl_work_log_history_view = 0x7f0704f9;
		public static final int roomSpe = 0x7f0704fa;
		public static final int rooms = 0x7f0704fb;
		public static final int root = 0x7f0704fc;
		public static final int rootView = 0x7f0704fd;
		public static final int root_item = 0x7f0704fe;
		public static final int root_layout = 0x7f0704ff;
		public static final int root_listview = 0x7f070500;
		public static final int root_popupwindow = 0x7f070501;
		public static final int rushbuy_notice = 0x7f070502;
		public static final int scrollView1 = 0x7f070503;
		public static final int scroll_container = 0x7f070504;
		public static final int scroll_view_head = 0x7f070505;
		public static final int scrollview = 0x7f070506;
		public static final int search_book_contents_failed = 0x7f070507;
		public static final int search_book_contents_succeeded = 0x7f070508;
		public static final int search_check = 0x7f070509;
		public static final int search_commit = 0x7f07050a;
		public static final int search_evaluate_layout = 0x7f07050b;
		public static final int search_firends = 0x7f07050c;
		public static final int search_firends_arrow = 0x7f07050d;
		public static final int search_firends_classes = 0x7f07050e;
		public static final int search_firends_text = 0x7f07050f;
		public static final int search_layout = 0x7f070510;
		public static final int search_list = 0x7f070511;
		public static final int search_listview = 0x7f070512;
		public static final int search_main = 0x7f070513;
		public static final int search_photos = 0x7f070514;
		public static final int search_product = 0x7f070515;
		public static final int search_result = 0x7f070516;
		public static final int search_store_list = 0x7f070517;
		public static final int search_store_name = 0x7f070518;
		public static final int secend_handend_lost_item_content = 0x7f070519;
		public static final int secend_handend_lost_item_date = 0x7f07051a;
		public static final int secend_handend_lost_item_edit = 0x7f07051b;
		public static final int secend_handend_lost_item_image = 0x7f07051c;
		public static final int secend_handend_lost_item_price = 0x7f07051d;
		public static final int secend_handend_lost_item_s = 0x7f07051e;
		public static final int secend_handend_lost_item_select = 0x7f07051f;
		public static final int secend_handend_lost_item_title = 0x7f070520;
		public static final int secend_handend_lost_item_viewnum = 0x7f070521;
		public static final int second_hand = 0x7f070522;
		public static final int second_hand_top_layout = 0x7f070523;
		public static final int secondhand_search = 0x7f070524;
		public static final int seekbar = 0x7f070525;
		public static final int selectCcheckBox = 0x7f070526;
		public static final int select_all = 0x7f070527;
		public static final int select_bank_card = 0x7f070528;
		public static final int select_one_card = 0x7f070529;
		public static final int select_to_bank_card = 0x7f07052a;
		public static final int select_to_one_card=0x7f07052b;
		public static final int self_view=0x7f07052c;
		public static final int sercher_add_firends=0x7f07052d;
		public static final int sercher_image_add_firends=0x7f07052e;
		public static final int service=0x7f07052f;
		public static final int set_default_address=0x7f070530;
		public static final int setting_add_friend=0x7f070531;
		public static final int setting_album=0x7f070532;
		public static final int setting_app_update=0x7f070533;
		public static final int setting_btn_logout=0x7f070534;
		public static final int setting_class=0x7f070535;
		public static final int setting_email=0x7f070536;
		public static final int setting_phone=0x7f070537;
		public static final int setting_search=0x7f070538;
		public static final int setting_sharesina=0x7f070539;
		public static final int setting_sharesina_ico=0x7f07053a;
		public static final int setting_sharesina_logout=0x7f07053b;
		public static final int setting_stranger=0x7f07053c;
		public static final int settting_app=0x7f07053d;
		public static final int shap_container=0x7f07053e;
		public static final int share_right=0x7f07053f;
		public static final int shld_btn_back=0x7f070540;
		public static final int shld_layout_price=0x7f070541;
		public static final int shld_layout_trans_mode=0x7f070542;
		public static final int shld_tv_contact=0x7f070543;
		public static final int shld_tv_contact_phone=0x7f070544;
		public static final int shld_tv_desc=0x7f070545;
		public static final int shld_tv_name=0x7f070546;
		public static final int shld_tv_price=0x7f070547;
		public static final int shld_tv_publish_time=0x7f070548;
		public static final int shld_tv_status=0x7f070549;
		public static final int shld_tv_title=0x7f07054a;
		public static final int shld_tv_trans_mode=0x7f07054b;
		public static final int shopAddressInfo=0x7f07054c;
		public static final int shopName=0x7f07054d;
		public static final int shopNameInfo=0x7f07054e;
		public static final int shopOrderName=0x7f07054f;
		public static final int shopSalesInfo=0x7f070550;
		public static final int shopTelephones=0x7f070551;
		public static final int shop_images=0x7f070552;
		public static final int shop_img=0x7f070553;
		public static final int shop_name=0x7f070554;
		public static final int shoplist=0x7f070555;
		public static final int shopping_car=0x7f070556;
		public static final int shopping_car_left_back=0x7f070557;
		public static final int sidrbar=0x7f070558;
		public static final int sign_1=0x7f070559;
		public static final int sign_2=0x7f07055a;
		public static final int sign_titile_layout=0x7f07055b;
		public static final int sign_unread=0x7f07055c;
		public static final int socialize_image_view=0x7f07055d;
		public static final int socialize_text_view=0x7f07055e;
		public static final int space=0x7f07055f;
		public static final int space1=0x7f070560;
		public static final int space2=0x7f070561;
		public static final int space3=0x7f070562;
		public static final int specialty_text=0x7f070563;
		public static final int spinner=0x7f070564;
		public static final int split=0x7f070565;
		public static final int split_line=0x7f070566;
		public static final int sport_goods_layout=0x7f070567;
		public static final int startNums=0x7f070568;
		public static final int startTimes=0x7f070569;
		public static final int start_refund_time=0x7f07056a;
		public static final int start_refund_time_module=0x7f07056b;
		public static final int staticGridview=0x7f07056c;
		public static final int status=0x7f07056d;
		public static final int stick_scrollview=0x7f07056e;
		public static final int stop_refund_time=0x7f07056f;
		public static final int stop_refund_time_module=0x7f070570;
		public static final int store_add_address=0x7f070571;
		public static final int store_address=0x7f070572;
		public static final int store_address_checked=0x7f070573;
		public static final int store_back=0x7f070574;
		public static final int store_buyer_way=0x7f070575;
		public static final int store_buyer_way_layout=0x7f070576;
		public static final int store_cancle=0x7f070577;
		public static final int store_car_back=0x7f070578;
		public static final int store_car_commint=0x7f070579;
		public static final int store_car_count=0x7f07057a;
		public static final int store_car_hint=0x7f07057b;
		public static final int store_car_hints=0x7f07057c;
		public static final int store_car_images=0x7f07057d;
		public static final int store_car_layout=0x7f07057e;
		public static final int store_category_title=0x7f07057f;
		public static final int store_category_typeicon=0x7f070580;
		public static final int store_category_typename=0x7f070581;
		public static final int store_check_evaluate=0x7f070582;
		public static final int store_check_order=0x7f070583;
		public static final int store_check_order_line=0x7f070584;
		public static final int store_check_order_lines=0x7f070585;
		public static final int store_childs=0x7f070586;
		public static final int store_choose_address_listview=0x7f070587;
		public static final int store_collection=0x7f070588;
		public static final int store_collection_image=0x7f070589;
		public static final int store_color_layout=0x7f07058a;
		public static final int store_comment_author=0x7f07058b;
		public static final int store_comment_layout=0x7f07058c;
		public static final int store_comtent_null=0x7f07058d;
		public static final int store_consignee=0x7f07058e;
		public static final int store_consignee_phone=0x7f07058f;
		public static final int store_count=0x7f070590;
		public static final int store_deliverytype=0x7f070591;
		public static final int store_detail=0x7f070592;
		public static final int store_detail_car_item=0x7f070593;
		public static final int store_detail_title=0x7f070594;
		public static final int store_detail_view=0x7f070595;
		public static final int store_evaluate=0x7f070596;
		public static final int store_evaluate_gridview_item=0x7f070597;
		public static final int store_goods_cash=0x7f070598;
		public static final int store_goods_choose=0x7f070599;
		public static final int store_goods_coommen=0x7f07059a;
		public static final int store_goods_coomment_creattime=0x7f07059b;
		public static final int store_goods_doh=0x7f07059c;
		public static final int store_goods_evaluate_image_layout=0x7f07059d;
		public static final int store_goods_place=0x7f07059e;
		public static final int store_goods_stock=0x7f07059f;
		public static final int store_goods_sum=0x7f0705a0;
		public static final int store_home_back=0x7f0705a1;
		public static final int store_home_choose=0x7f0705a2;
		public static final int store_home_grid=0x7f0705a3;
		public static final int store_home_like_goods_names=0x7f0705a4;
		public static final int store_home_like_goods_prices=0x7f0705a5;
		public static final int store_home_shop_image=0x7f0705a6;
		public static final int store_home_shop_name=0x7f0705a7;
		public static final int store_hot_goods=0x7f0705a8;
		public static final int store_line=0x7f0705a9;
		public static final int store_line_three=0x7f0705aa;
		public static final int store_line_two=0x7f0705ab;
		public static final int store_lines=0x7f0705ac;
		public static final int store_listitem_layout=0x7f0705ad;
		public static final int store_logo=0x7f0705ae;
		public static final int store_modle_images1=0x7f0705af;
		public static final int store_modle_images2=0x7f0705b0;
		public static final int store_modle_images3=0x7f0705b1;
		public static final int store_modle_images4=0x7f0705b2;
		public static final int store_modle_layout=0x7f0705b3;
		public static final int store_more=0x7f0705b4;
		public static final int store_my_order_cancleOrder=0x7f0705b5;
		public static final int store_my_order_confirm=0x7f0705b6;
		public static final int store_my_order_count=0x7f0705b7;
		public static final int store_my_order_count_sum=0x7f0705b8;
		public static final int store_my_order_goods_color=0x7f0705b9;
		public static final int store_my_order_goods_images=0x7f0705ba;
		public static final int store_my_order_goods_name=0x7f0705bb;
		public static final int store_my_order_goods_price=0x7f0705bc;
		public static final int store_my_order_goods_size=0x7f0705bd;
		public static final int store_my_order_goods_sum=0x7f0705be;
		public static final int store_my_order_number=0x7f0705bf;
		public static final int store_my_order_sum=0x7f0705c0;
		public static final int store_my_order_time=0x7f0705c1;
		public static final int store_my_order_to_service=0x7f0705c2;
		public static final int store_name=0x7f0705c3;
		public static final int store_newclasses_layout=0x7f0705c4;
		public static final int store_order=0x7f0705c5;
		public static final int store_order_arrow=0x7f0705c6;
		public static final int store_order_detail_list=0x7f0705c7;
		public static final int store_order_devlive_layout=0x7f0705c8;
		public static final int store_order_layout=0x7f0705c9;
		public static final int store_order_lines=0x7f0705ca;
		public static final int store_order_list=0x7f0705cb;
		public static final int store_order_num=0x7f0705cc;
		public static final int store_order_pay=0x7f0705cd;
		public static final int store_pay_online=0x7f0705ce;
		public static final int store_pay_status=0x7f0705cf;
		public static final int store_persion=0x7f0705d0;
		public static final int store_persion_all=0x7f0705d1;
		public static final int store_persion_catagory=0x7f0705d2;
		public static final int store_persion_popup=0x7f0705d3;
		public static final int store_popup_close=0x7f0705d4;
		public static final int store_popupwindow=0x7f0705d5;
		public static final int store_popupwindowItem=0x7f0705d6;
		public static final int store_popupwindowItem_count=0x7f0705d7;
		public static final int store_popupwindowItem_image=0x7f0705d8;
		public static final int store_price=0x7f0705d9;
		public static final int store_price_layout=0x7f0705da;
		public static final int store_rctivitv_news=0x7f0705db;
		public static final int store_save_address=0x7f0705dc;
		public static final int store_search_edittext=0x7f0705dd;
		public static final int store_search_footer_item=0x7f0705de;
		public static final int store_search_header_item=0x7f0705df;
		public static final int store_search_item=0x7f0705e0;
		public static final int store_search_title=0x7f0705e1;
		public static final int store_send_goods=0x7f0705e2;
		public static final int store_shopping_collection=0x7f0705e3;
		public static final int store_shopping_delete=0x7f0705e4;
		public static final int store_shopping_delivery=0x7f0705e5;
		public static final int store_shopping_delivery_layout=0x7f0705e6;
		public static final int store_shopping_edit=0x7f0705e7;
		public static final int store_size=0x7f0705e8;
		public static final int store_size_layout=0x7f0705e9;
		public static final int store_thumbnail=0x7f0705ea;
		public static final int store_title=0x7f0705eb;
		public static final int store_title_check=0x7f0705ec;
		public static final int store_title_image=0x7f0705ed;
		public static final int store_today_special=0x7f0705ee;
		public static final int stranger_check=0x7f0705ef;
		public static final int study_goods_layout=0x7f0705f0;
		public static final int sub_listview=0x7f0705f1;
		public static final int sub_popupwindow=0x7f0705f2;
		public static final int subcommit=0x7f0705f3;
		public static final int submit_evaluation=0x7f0705f4;
		public static final int subtitle_custom=0x7f0705f5;
		public static final int subtractAccount=0x7f0705f6;
		public static final int success_consumer=0x7f0705f7;
		public static final int symbol=0x7f0705f8;
		public static final int sys_msg_icon=0x7f0705f9;
		public static final int tabBar_myfriends=0x7f0705fa;
		public static final int tabbar=0x7f0705fb;
		public static final int tabbar_beauty_hs=0x7f0705fc;
		public static final int text=0x7f0705fd;
		public static final int text1=0x7f0705fe;
		public static final int text10=0x7f0705ff;
		public static final int text2=0x7f070600;
		public static final int text3=0x7f070601;
		public static final int text5=0x7f070602;
		public static final int text6=0x7f070603;
		public static final int text7=0x7f070604;
		public static final int text8=0x7f070605;
		public static final int text9=0x7f070606;
		public static final int textContainer=0x7f070607;
		public static final int textItem=0x7f070608;
		public static final int textView=0x7f070609;
		public static final int textView1=0x7f07060a;
		public static final int textView11=0x7f07060b;
		public static final int textView12=0x7f07060c;
		public static final int textView13=0x7f07060d;
		public static final int textView2=0x7f07060e;
		public static final int textView3=0x7f07060f;
		public static final int textView4=0x7f070610;
		public static final int textView5=0x7f070611;
		public static final int textView6=0x7f070612;
		public static final int textView7=0x7f070613;
		public static final int textView8=0x7f070614;
		public static final int textView9=0x7f070615;
		public static final int text_custom=0x7f070616;
		public static final int text_dialog=0x7f070617;
		public static final int text_name=0x7f070618;
		public static final int text_signture=0x7f070619;
		public static final int textaa=0x7f07061a;
		public static final int textview=0x7f07061b;
		public static final int textview_address=0x7f07061c;
		public static final int textview_attention=0x7f07061d;
		public static final int textview_binding_phone=0x7f07061e;
		public static final int textview_birth=0x7f07061f;
		public static final int textview_bookname=0x7f070620;
		public static final int textview_cache=0x7f070621;
		public static final int textview_cache_hint=0x7f070622;
		public static final int textview_cancel=0x7f070623;
		public static final int textview_channel_name=0x7f070624;
		public static final int textview_checkvote=0x7f070625;
		public static final int textview_class=0x7f070626;
		public static final int textview_commentcount=0x7f070627;
		public static final int textview_commit=0x7f070628;
		public static final int textview_commit_percent=0x7f070629;
		public static final int textview_confirm=0x7f07062a;
		public static final int textview_content=0x7f07062b;
		public static final int textview_continue=0x7f07062c;
		public static final int textview_count=0x7f07062d;
		public static final int textview_credit_all=0x7f07062e;
		public static final int textview_credit_allready=0x7f07062f;
		public static final int textview_credit_not=0x7f070630;
		public static final int textview_date=0x7f070631;
		public static final int textview_declare=0x7f070632;
		public static final int textview_default=0x7f070633;
		public static final int textview_deliver_address=0x7f070634;
		public static final int textview_desc=0x7f070635;
		public static final int textview_done=0x7f070636;
		public static final int textview_forgetpass=0x7f070637;
		public static final int textview_friend_hint=0x7f070638;
		public static final int textview_honor=0x7f070639;
		public static final int textview_identity=0x7f07063a;
		public static final int textview_imagecount=0x7f07063b;
		public static final int textview_integral=0x7f07063c;
		public static final int textview_integral_hint=0x7f07063d;
		public static final int textview_jfsm=0x7f07063e;
		public static final int textview_jiaos=0x7f07063f;
		public static final int textview_jies=0x7f070640;
		public static final int textview_join=0x7f070641;
		public static final int textview_joinnum=0x7f070642;
		public static final int textview_kc=0x7f070643;
		public static final int textview_kcbweektop=0x7f070644;
		public static final int textview_login=0x7f070645;
		public static final int textview_loginwelcome_done=0x7f070646;
		public static final int textview_loginwelcome_next=0x7f070647;
		public static final int textview_ls=0x7f070648;
		public static final int textview_money=0x7f070649;
		public static final int textview_msg=0x7f07064a;
		public static final int textview_msgnull=0x7f07064b;
		public static final int textview_name=0x7f07064c;
		public static final int textview_next=0x7f07064d;
		public static final int textview_nickname=0x7f07064e;
		public static final int textview_num=0x7f07064f;
		public static final int textview_open=0x7f070650;
		public static final int textview_owner=0x7f070651;
		public static final int textview_ownerdate=0x7f070652;
		public static final int textview_pageguide=0x7f070653;
		public static final int textview_percen=0x7f070654;
		public static final int textview_personcount=0x7f070655;
		public static final int textview_phone=0x7f070656;
		public static final int textview_position=0x7f070657;
		public static final int textview_publish=0x7f070658;
		public static final int textview_qa=0x7f070659;
		public static final int textview_readcount=0x7f07065a;
		public static final int textview_register=0x7f07065b;
		public static final int textview_result=0x7f07065c;
		public static final int textview_right_text=0x7f07065d;
		public static final int textview_rightsmall=0x7f07065e;
		public static final int textview_scores=0x7f07065f;
		public static final int textview_seconds=0x7f070660;
		public static final int textview_statu=0x7f070661;
		public static final int textview_store_checkall=0x7f070662;
		public static final int textview_store_goodsname=0x7f070663;
		public static final int textview_store_goodsprice=0x7f070664;
		public static final int textview_store_shop=0x7f070665;
		public static final int textview_storeorder_hint=0x7f070666;
		public static final int textview_submit=0x7f070667;
		public static final int textview_tab=0x7f070668;
		public static final int textview_time=0x7f070669;
		public static final int textview_title=0x7f07066a;
		public static final int textview_unread1=0x7f07066b;
		public static final int textview_unread2=0x7f07066c;
		public static final int textview_unread3=0x7f07066d;
		public static final int textview_unread4=0x7f07066e;
		public static final int textview_waterwave_progress=0x7f07066f;
		public static final int textview_week=0x7f070670;
		public static final int textview_xb=0x7f070671;
		public static final int textview_xh=0x7f070672;
		public static final int textview_xm=0x7f070673;
		public static final int textview_xnxq=0x7f070674;
		public static final int textview_zs=0x7f070675;
		public static final int time_announcement_detils=0x7f070676;
		public static final int timepicker=0x7f070677;
		public static final int title=0x7f070678;
		public static final int titleName=0x7f070679;
		public static final int titleTV=0x7f07067a;
		public static final int title_announcement_detils=0x7f07067b;
		public static final int title_beautyhs_schoolyard=0x7f07067c;
		public static final int title_custom=0x7f07067d;
		public static final int title_line=0x7f07067e;
		public static final int title_lines=0x7f07067f;
		public static final int title_money_text=0x7f070680;
		public static final int title_rl=0x7f070681;
		public static final int titlebar_tv=0x7f070682;
		public static final int titlelayout=0x7f070683;
		public static final int to_arrow=0x7f070684;
		public static final int toast_tv=0x7f070685;
		public static final int top_layout=0x7f070686;
		public static final int toplayout=0x7f070687;
		public static final int topnavbar_center_text=0x7f070688;
		public static final int topnavbar_qrcodelayout=0x7f070689;
		public static final int topnavbar_refreshlayout=0x7f07068a;
		public static final int topnavbar_rightlayout=0x7f07068b;
		public static final int topnavbar_searchlayout=0x7f07068c;
		public static final int toptype=0x7f07068d;
		public static final int total_price=0x7f07068e;
		public static final int tv2_content=0x7f07068f;
		public static final int tvGoodsCost=0x7f070690;
		public static final int tvMore=0x7f070691;
		public static final int tvName=0x7f070692;
		public static final int tvNum=0x7f070693;
		public static final int tvStatusInfo=0x7f070694;
		public static final int tvTitle=0x7f070695;
		public static final int tv_1=0x7f070696;
		public static final int tv_activityName_info=0x7f070697;
		public static final int tv_activityTime_info=0x7f070698;
		public static final int tv_activity_all=0x7f070699;
		public static final int tv_activity_introduce=0x7f07069a;
		public static final int tv_activity_introduce_info=0x7f07069b;
		public static final int tv_activity_name=0x7f07069c;
		public static final int tv_activity_state=0x7f07069d;
		public static final int tv_activity_state_info=0x7f07069e;
		public static final int tv_activity_time=0x7f07069f;
		public static final int tv_activity_type=0x7f0706a0;
		public static final int tv_activity_type_info=0x7f0706a1;
		public static final int tv_address=0x7f0706a2;
		public static final int tv_address_tag=0x7f0706a3;
		public static final int tv_address_value=0x7f0706a4;
		public static final int tv_admission_time=0x7f0706a5;
		public static final int tv_agree=0x7f0706a6;
		public static final int tv_alls=0x7f0706a7;
		public static final int tv_apply_activity_coding=0x7f0706a8;
		public static final int tv_apply_auth_code=0x7f0706a9;
		public static final int tv_attention=0x7f0706aa;
		public static final int tv_attention_info=0x7f0706ab;
		public static final int tv_attention_item_info=0x7f0706ac;
		public static final int tv_attention_two=0x7f0706ad;
		public static final int tv_attention_value=0x7f0706ae;
		public static final int tv_btn_organize=0x7f0706af;
		public static final int tv_build=0x7f0706b0;
		public static final int tv_bumen=0x7f0706b1;
		public static final int tv_bumen_hint=0x7f0706b2;
		public static final int tv_cache=0x7f0706b3;
		public static final int tv_cancel=0x7f0706b4;
		public static final int tv_card_id=0x7f0706b5;
		public static final int tv_catalog=0x7f0706b6;
		public static final int tv_center=0x7f0706b7;
		public static final int tv_chatcontent=0x7f0706b8;
		public static final int tv_checkin_before_hint=0x7f0706b9;
		public static final int tv_checkin_live_hint=0x7f0706ba;
		public static final int tv_childremark=0x7f0706bb;
		public static final int tv_class=0x7f0706bc;
		public static final int tv_class_hint=0x7f0706bd;
		public static final int tv_comment=0x7f0706be;
		public static final int tv_comment_count=0x7f0706bf;
		public static final int tv_comment_num=0x7f0706c0;
		public static final int tv_commit=0x7f0706c1;
		public static final int tv_company_name=0x7f0706c2;
		public static final int tv_confirm=0x7f0706c3;
		public static final int tv_content=0x7f0706c4;
		public static final int tv_contentTitle=0x7f0706c5;
		public static final int tv_course_name=0x7f0706c6;
		public static final int tv_courseware_name=0x7f0706c7;
		public static final int tv_credit=0x7f0706c8;
		public static final int tv_date=0x7f0706c9;
		public static final int tv_day_decade=0x7f0706ca;
		public static final int tv_day_unit=0x7f0706cb;
		public static final int tv_department=0x7f0706cc;
		public static final int tv_desc=0x7f0706cd;
		public static final int tv_description_title=0x7f0706ce;
		public static final int tv_details=0x7f0706cf;
		public static final int tv_dicount_num=0x7f0706d0;
		public static final int tv_digest=0x7f0706d1;
		public static final int tv_discount_name=0x7f0706d2;
		public static final int tv_donation_content=0x7f0706d3;
		public static final int tv_donation_name=0x7f0706d4;
		public static final int tv_donation_price=0x7f0706d5;
		public static final int tv_dorm_checkin_bed=0x7f0706d6;
		public static final int tv_dorm_checkin_dorm=0x7f0706d7;
		public static final int tv_dorm_checkin_floor=0x7f0706d8;
		public static final int tv_dorm_checkin_room=0x7f0706d9;
		public static final int tv_dorm_checkin_type=0x7f0706da;
		public static final int tv_download=0x7f0706db;
		public static final int tv_downloadOrPlay=0x7f0706dc;
		public static final int tv_ecard_get=0x7f0706dd;
		public static final int tv_evaluate=0x7f0706de;
		public static final int tv_exam_avg_score=0x7f0706df;
		public static final int tv_exam_hanging_rate=0x7f0706e0;
		public static final int tv_exam_max_score=0x7f0706e1;
		public static final int tv_exam_min_score=0x7f0706e2;
		public static final int tv_exam_num=0x7f0706e3;
		public static final int tv_exam_questions_progress=0x7f0706e4;
		public static final int tv_exam_score_rank=0x7f0706e5;
		public static final int tv_file_name=0x7f0706e6;
		public static final int tv_first_line=0x7f0706e7;
		public static final int tv_go_to_next_step=0x7f0706e8;
		public static final int tv_grade=0x7f0706e9;
		public static final int tv_graduation_time=0x7f0706ea;
		public static final int tv_hint=0x7f0706eb;
		public static final int tv_hint1=0x7f0706ec;
		public static final int tv_hint2=0x7f0706ed;
		public static final int tv_hint3=0x7f0706ee;
		public static final int tv_hot=0x7f0706ef;
		public static final int tv_hour_decade=0x7f0706f0;
		public static final int tv_hour_unit=0x7f0706f1;
		public static final int tv_id_number=0x7f0706f2;
		public static final int tv_id_number_info=0x7f0706f3;
		public static final int tv_identify=0x7f0706f4;
		public static final int tv_identify_statu=0x7f0706f5;
		public static final int tv_info=0x7f0706f6;
		public static final int tv_info1=0x7f0706f7;
		public static final int tv_intro=0x7f0706f8;
		public static final int tv_introduce=0x7f0706f9;
		public static final int tv_introduction=0x7f0706fa;
		public static final int tv_introductions=0x7f0706fb;
		public static final int tv_item_all_name=0x7f0706fc;
		public static final int tv_item_cell_name=0x7f0706fd;
		public static final int tv_item_name=0x7f0706fe;
		public static final int tv_jigou=0x7f0706ff;
		public static final int tv_jigou_hint=0x7f070700;
		public static final int tv_job_confirm=0x7f070701;
		public static final int tv_job_contacts=0x7f070702;
		public static final int tv_job_date2=0x7f070703;
		public static final int tv_job_email=0x7f070704;
		public static final int tv_job_intro_company=0x7f070705;
		public static final int tv_job_intro_name=0x7f070706;
		public static final int tv_job_n1=0x7f070707;
		public static final int tv_job_name=0x7f070708;
		public static final int tv_job_name_number=0x7f070709;
		public static final int tv_job_num=0x7f07070a;
		public static final int tv_job_number=0x7f07070b;
		public static final int tv_job_phone=0x7f07070c;
		public static final int tv_job_price=0x7f07070d;
		public static final int tv_job_release_date=0x7f07070e;
		public static final int tv_job_request=0x7f07070f;
		public static final int tv_job_request_class=0x7f070710;
		public static final int tv_job_request_confirm=0x7f070711;
		public static final int tv_job_request_confirm_list=0x7f070712;
		public static final int tv_job_request_content=0x7f070713;
		public static final int tv_job_request_department=0x7f070714;
		public static final int tv_job_request_emails=0x7f070715;
		public static final int tv_job_request_intros=0x7f070716;
		public static final int tv_job_request_name=0x7f070717;
		public static final int tv_job_request_name_item=0x7f070718;
		public static final int tv_job_request_phones=0x7f070719;
		public static final int tv_job_request_profession=0x7f07071a;
		public static final int tv_job_working_address=0x7f07071b;
		public static final int tv_job_working_hours=0x7f07071c;
		public static final int tv_kefu_phone=0x7f07071d;
		public static final int tv_key=0x7f07071e;
		public static final int tv_lable=0x7f07071f;
		public static final int tv_left_btn=0x7f070720;
		public static final int tv_login=0x7f070721;
		public static final int tv_major=0x7f070722;
		public static final int tv_mark_price=0x7f070723;
		public static final int tv_member=0x7f070724;
		public static final int tv_min_decade=0x7f070725;
		public static final int tv_min_unit=0x7f070726;
		public static final int tv_money=0x7f070727;
		public static final int tv_money_sign=0x7f070728;
		public static final int tv_msg=0x7f070729;
		public static final int tv_multi_catalog_title=0x7f07072a;
		public static final int tv_name=0x7f07072b;
		public static final int tv_name1=0x7f07072c;
		public static final int tv_name2=0x7f07072d;
		public static final int tv_name3=0x7f07072e;
		public static final int tv_news=0x7f07072f;
		public static final int tv_next_or_finish=0x7f070730;
		public static final int tv_next_or_finish_tips=0x7f070731;
		public static final int tv_no=0x7f070732;
		public static final int tv_notify=0x7f070733;
		public static final int tv_null=0x7f070734;
		public static final int tv_num=0x7f070735;
		public static final int tv_number=0x7f070736;
		public static final int tv_number_info=0x7f070737;
		public static final int tv_online_exam_result=0x7f070738;
		public static final int tv_onlineconsult=0x7f070739;
		public static final int tv_opinion=0x7f07073a;
		public static final int tv_pagetag=0x7f07073b;
		public static final int tv_pass=0x7f07073c;
		public static final int tv_pay_count=0x7f07073d;
		public static final int tv_pay_deal_number=0x7f07073e;
		public static final int tv_pay_money=0x7f07073f;
		public static final int tv_pay_name=0x7f070740;
		public static final int tv_performance_points=0x7f070741;
		public static final int tv_phone=0x7f070742;
		public static final int tv_place=0x7f070743;
		public static final int tv_place_info=0x7f070744;
		public static final int tv_practice_company=0x7f070745;
		public static final int tv_practice_name=0x7f070746;
		public static final int tv_practice_type=0x7f070747;
		public static final int tv_praise=0x7f070748;
		public static final int tv_praise_num=0x7f070749;
		public static final int tv_prefession=0x7f07074a;
		public static final int tv_price=0x7f07074b;
		public static final int tv_prices=0x7f07074c;
		public static final int tv_pricess=0x7f07074d;
		public static final int tv_profession=0x7f07074e;
		public static final int tv_project=0x7f07074f;
		public static final int tv_question_title=0x7f070750;
		public static final int tv_read=0x7f070751;
		public static final int tv_refund_count=0x7f070752;
		public static final int tv_refund_info=0x7f070753;
		public static final int tv_refund_money=0x7f070754;
		public static final int tv_refund_name=0x7f070755;
		public static final int tv_register=0x7f070756;
		public static final int tv_reject=0x7f070757;
		public static final int tv_relation=0x7f070758;
		public static final int tv_reminder=0x7f070759;
		public static final int tv_right=0x7f07075a;
		public static final int tv_right_btn=0x7f07075b;
		public static final int tv_saless=0x7f07075c;
		public static final int tv_save=0x7f07075d;
		public static final int tv_school=0x7f07075e;
		public static final int tv_school_name=0x7f07075f;
		public static final int tv_score=0x7f070760;
		public static final int tv_score_module_name=0x7f070761;
		public static final int tv_score_query_content_name=0x7f070762;
		public static final int tv_score_query_content_value=0x7f070763;
		public static final int tv_score_query_listcell_name=0x7f070764;
		public static final int tv_score_query_student_id=0x7f070765;
		public static final int tv_score_query_student_name=0x7f070766;
		public static final int tv_sec_decade=0x7f070767;
		public static final int tv_sec_unit=0x7f070768;
		public static final int tv_seconds=0x7f070769;
		public static final int tv_select=0x7f07076a;
		public static final int tv_semester=0x7f07076b;
		public static final int tv_sendtime=0x7f07076c;
		public static final int tv_sendview=0x7f07076d;
		public static final int tv_sex=0x7f07076e;
		public static final int tv_shopcar_num=0x7f07076f;
		public static final int tv_sign_up_info=0x7f070770;
		public static final int tv_single_catalog_title=0x7f070771;
		public static final int tv_specialty=0x7f070772;
		public static final int tv_specialty_info=0x7f070773;
		public static final int tv_sponsor=0x7f070774;
		public static final int tv_sponsor_donation=0x7f070775;
		public static final int tv_sponsor_info=0x7f070776;
		public static final int tv_start_exam=0x7f070777;
		public static final int tv_statu=0x7f070778;
		public static final int tv_status=0x7f070779;
		public static final int tv_stock=0x7f07077a;
		public static final int tv_store_goods_cash=0x7f07077b;
		public static final int tv_store_pay_online=0x7f07077c;
		public static final int tv_store_person_deliverFee=0x7f07077d;
		public static final int tv_store_person_sendingFee=0x7f07077e;
		public static final int tv_student_id=0x7f07077f;
		public static final int tv_tab=0x7f070780;
		public static final int tv_tab1name_ch=0x7f070781;
		public static final int tv_tab1name_eh=0x7f070782;
		public static final int tv_tab2name_ch=0x7f070783;
		public static final int tv_tab2name_eh=0x7f070784;
		public static final int tv_tab3name_ch=0x7f070785;
		public static final int tv_tab3name_eh=0x7f070786;
		public static final int tv_tag=0x7f070787;
		public static final int tv_tel=0x7f070788;
		public static final int tv_time=0x7f070789;
		public static final int tv_time_avtivity=0x7f07078a;
		public static final int tv_time_tag=0x7f07078b;
		public static final int tv_tip=0x7f07078c;
		public static final int tv_tips=0x7f07078d;
		public static final int tv_tips_content=0x7f07078e;
		public static final int tv_title=0x7f07078f;
		public static final int tv_to_go_handle=0x7f070790;
		public static final int tv_type=0x7f070791;
		public static final int tv_ungoing=0x7f070792;
		public static final int tv_upload_date=0x7f070793;
		public static final int tv_upload_person=0x7f070794;
		public static final int tv_upload_time=0x7f070795;
		public static final int tv_user_name=0x7f070796;
		public static final int tv_username=0x7f070797;
		public static final int tv_value=0x7f070798;
		public static final int tv_view_exam=0x7f070799;
		public static final int tv_work_log_company_name=0x7f07079a;
		public static final int tv_work_log_content=0x7f07079b;
		public static final int tv_work_log_date=0x7f07079c;
		public static final int tv_work_log_details=0x7f07079d;
		public static final int tv_work_log_jobposition=0x7f07079e;
		public static final int tv_work_log_submit=0x7f07079f;
		public static final int tv_year=0x7f0707a0;
		public static final int tv_yes=0x7f0707a1;
		public static final int tv_yinhangka=0x7f0707a2;
		public static final int umeng_back=0x7f0707a3;
		public static final int umeng_del=0x7f0707a4;
		public static final int umeng_image_edge=0x7f0707a5;
		public static final int umeng_share_btn=0x7f0707a6;
		public static final int umeng_share_icon=0x7f0707a7;
		public static final int umeng_socialize_follow=0x7f0707a8;
		public static final int umeng_socialize_follow_check=0x7f0707a9;
		public static final int umeng_socialize_share_bottom_area=0x7f0707aa;
		public static final int umeng_socialize_share_edittext=0x7f0707ab;
		public static final int umeng_socialize_share_titlebar=0x7f0707ac;
		public static final int umeng_socialize_share_word_num=0x7f0707ad;
		public static final int umeng_socialize_titlebar=0x7f0707ae;
		public static final int umeng_title=0x7f0707af;
		public static final int umeng_web_title=0x7f0707b0;
		public static final int upush_notification1=0x7f0707b1;
		public static final int upush_notification2=0x7f0707b2;
		public static final int user=0x7f0707b3;
		public static final int userName=0x7f0707b4;
		public static final int user_address=0x7f0707b5;
		public static final int user_area=0x7f0707b6;
		public static final int user_avator=0x7f0707b7;
		public static final int user_avator_circle=0x7f0707b8;
		public static final int user_birth=0x7f0707b9;
		public static final int user_class=0x7f0707ba;
		public static final int user_email=0x7f0707bb;
		public static final int user_gender=0x7f0707bc;
		public static final int user_honoraryTitle=0x7f0707bd;
		public static final int user_image=0x7f0707be;
		public static final int user_name=0x7f0707bf;
		public static final int user_phone=0x7f0707c0;
		public static final int user_signature=0x7f0707c1;
		public static final int user_xh=0x7f0707c2;
		public static final int v_score_query_content_divider=0x7f0707c3;
		public static final int validation_firends=0x7f0707c4;
		public static final int validity=0x7f0707c5;
		public static final int validityTime=0x7f0707c6;
		public static final int validityTimeFor=0x7f0707c7;
		public static final int vbackicon=0x7f0707c8;
		public static final int verifyCode=0x7f0707c9;
		public static final int version_text=0x7f0707ca;
		public static final int view=0x7f0707cb;
		public static final int view2=0x7f0707cc;
		public static final int view3=0x7f0707cd;
		public static final int view4=0x7f0707ce;
		public static final int viewContainer=0x7f0707cf;
		public static final int viewGroups=0x7f0707d0;
		public static final int view_album=0x7f0707d1;
		public static final int view_arraw_bumen=0x7f0707d2;
		public static final int view_arraw_jigou=0x7f0707d3;
		public static final int view_arrow=0x7f0707d4;
		public static final int view_bg_trans=0x7f0707d5;
		public static final int view_bottom_line=0x7f0707d6;
		public static final int view_botton=0x7f0707d7;
		public static final int view_buffle=0x7f0707d8;
		public static final int view_center=0x7f0707d9;
		public static final int view_channel_tabbar=0x7f0707da;
		public static final int view_check=0x7f0707db;
		public static final int view_class=0x7f0707dc;
		public static final int view_comment=0x7f0707dd;
		public static final int view_comment_special=0x7f0707de;
		public static final int view_commentcount=0x7f0707df;
		public static final int view_container=0x7f0707e0;
		public static final int view_content=0x7f0707e1;
		public static final int view_cover=0x7f0707e2;
		public static final int view_date=0x7f0707e3;
		public static final int view_email=0x7f0707e4;
		public static final int view_emoji=0x7f0707e5;
		public static final int view_friend=0x7f0707e6;
		public static final int view_goodslist=0x7f0707e7;
		public static final int view_group=0x7f0707e8;
		public static final int view_hongqi=0x7f0707e9;
		public static final int view_hotcourse=0x7f0707ea;
		public static final int view_hotservice=0x7f0707eb;
		public static final int view_hotservicetype=0x7f0707ec;
		public static final int view_hotwork=0x7f0707ed;
		public static final int view_icon=0x7f0707ee;
		public static final int view_icon_post=0x7f0707ef;
		public static final int view_image=0x7f0707f0;
		public static final int view_is_inform_book=0x7f0707f1;
		public static final int view_line=0x7f0707f2;
		public static final int view_line2=0x7f0707f3;
		public static final int view_line_top=0x7f0707f4;
		public static final int view_logo=0x7f0707f5;
		public static final int view_member=0x7f0707f6;
		public static final int view_module=0x7f0707f7;
		public static final int view_nav_buffle=0x7f0707f8;
		public static final int view_nav_line=0x7f0707f9;
		public static final int view_online_exam=0x7f0707fa;
		public static final int view_pager=0x7f0707fb;
		public static final int view_pagersliding=0x7f0707fc;
		public static final int view_percen=0x7f0707fd;
		public static final int view_phone=0x7f0707fe;
		public static final int view_picker=0x7f0707ff;
		public static final int view_read=0x7f070800;
		public static final int view_readcount=0x7f070801;
		public static final int view_redpoint=0x7f070802;
		public static final int view_right=0x7f070803;
		public static final int view_schoolmate_tabbar=0x7f070804;
		public static final int view_search=0x7f070805;
		public static final int view_shoplist=0x7f070806;
		public static final int view_space=0x7f070807;
		public static final int view_status=0x7f070808;
		public static final int view_stranger=0x7f070809;
		public static final int view_tab=0x7f07080a;
		public static final int view_tab_notext=0x7f07080b;
		public static final int view_tag=0x7f07080c;
		public static final int view_type=0x7f07080d;
		public static final int view_typebar=0x7f07080e;
		public static final int view_unread=0x7f07080f;
		public static final int view_waterwave=0x7f070810;
		public static final int view_yinhangka=0x7f070811;
		public static final int viewfinder_view=0x7f070812;
		public static final int viewpager=0x7f070813;
		public static final int viewpager_photoview=0x7f070814;
		public static final int views=0x7f070815;
		public static final int wait_get_money_module=0x7f070816;
		public static final int wait_pay_module=0x7f070817;
		public static final int water_cost_icon=0x7f070818;
		public static final int water_cost_to_answer=0x7f070819;
		public static final int water_pay_person=0x7f07081a;
		public static final int water_pay_time=0x7f07081b;
		public static final int water_pay_way=0x7f07081c;
		public static final int webView=0x7f07081d;
		public static final int webview=0x7f07081e;
		public static final int webview_comm_server=0x7f07081f;
		public static final int webview_custom=0x7f070820;
		public static final int webview_layout=0x7f070821;
		public static final int xuefei_details_finish_money=0x7f070822;
		public static final int xuefei_details_remark=0x7f070823;
		public static final int xuefei_details_status=0x7f070824;
		public static final int xuefei_details_sum=0x7f070825;
		public static final int xuefei_details_title=0x7f070826;
		public static final int xuefei_details_wait_pay_money=0x7f070827;
		public static final int xuefei_icon=0x7f070828;
		public static final int xuefei_money=0x7f070829;
		public static final int xuefei_remark=0x7f07082a;
		public static final int xuefei_time=0x7f07082b;
		public static final int xuefei_wait_pay=0x7f07082c;
		public static final int year=0x7f07082d;
		public static final int yinhangka_module=0x7f07082e;
		public static final int zxing_back_button=0x7f07082f;
		public static final int zxing_barcode_scanner=0x7f070830;
		public static final int zxing_barcode_surface=0x7f070831;
		public static final int zxing_camera_closed=0x7f070832;
		public static final int zxing_camera_error=0x7f070833;
		public static final int zxing_decode=0x7f070834;
		public static final int zxing_decode_failed=0x7f070835;
		public static final int zxing_decode_succeeded=0x7f070836;
		public static final int zxing_possible_result_points=0x7f070837;
		public static final int zxing_preview_failed=0x7f070838;
		public static final int zxing_prewiew_size_ready=0x7f070839;
		public static final int zxing_status_view=0x7f07083a;
		public static final int zxing_viewfinder_view=0x7f07083b;
		public static final int life_car_check=0x7f07083c;
		public static final int life_car_minus=0x7f07083d;
		public static final int life_car_plus=0x7f07083e;
		public static final int life_order_tabs=0x7f07083f;
		public static final int life_shl_list=0x7f070840;
		public static final int life_shl_tabs=0x7f070841;
		public static final int textview_democonfig=0x7f070842;
	}

	public static final class drawable {
		public static final int activity_over=0x7f060000;
		public static final int activity_underway=0x7f060001;
		public static final int add_box=0x7f060002;
		public static final int add_shopping_cart_white=0x7f060003;
		public static final int app_bg=0x7f060004;
		public static final int app_ico=0x7f060005;
		public static final int app_ico_hz=0x7f060006;
		public static final int arrow=0x7f060007;
		public static final int arrow_pack_up=0x7f060008;
		public static final int arrow_pack_up2=0x7f060009;
		public static final int arrow_pulldown=0x7f06000a;
		public static final int arrow_unfold=0x7f06000b;
		public static final int arrow_unfold2=0x7f06000c;
		public static final int arrow_white=0x7f06000d;
		public static final int arrowbutton_selector=0x7f06000e;
		public static final int baoxiao_shenghe=0x7f06000f;
		public static final int baoxiao_tongguo=0x7f060010;
		public static final int baoxiao_weitongguo=0x7f060011;
		public static final int bg=0x7f060012;
		public static final int bg_above_timepicker=0x7f060013;
		public static final int bg_activity_goods_release_title=0x7f060014;
		public static final int bg_activity_statu_finish=0x7f060015;
		public static final int bg_activity_statu_going=0x7f060016;
		public static final int bg_add_subtract_selector=0x7f060017;
		public static final int bg_add_subtract_shape=0x7f060018;
		public static final int bg_add_subtract_shape2=0x7f060019;
		public static final int bg_atten_friend_nomal=0x7f06001a;
		public static final int bg_atten_friend_press=0x7f06001b;
		public static final int bg_bombbox=0x7f06001c;
		public static final int bg_btn_comm_selector=0x7f06001d;
		public static final int bg_button_add_firends_n=0x7f06001e;
		public static final int bg_button_add_firends_p=0x7f06001f;
		public static final int bg_button_add_firends_selector=0x7f060020;
		public static final int bg_button_agree=0x7f060021;
		public static final int bg_button_credit_information_seletor=0x7f060022;
		public static final int bg_button_goods_edit=0x7f060023;
		public static final int bg_button_n=0x7f060024;
		public static final int bg_button_p=0x7f060025;
		public static final int bg_chat_msg_num=0x7f060026;
		public static final int bg_chat_send_selector=0x7f060027;
		public static final int bg_credithome_allactivity=0x7f060028;
		public static final int bg_credithome_allactivity_p=0x7f060029;
		public static final int bg_credithome_allactivity_selector=0x7f06002a;
		public static final int bg_credithome_shenqing=0x7f06002b;
		public static final int bg_credithome_shenqing_p=0x7f06002c;
		public static final int bg_credithome_shenqing_selector=0x7f06002d;
		public static final int bg_credithome_signin=0x7f06002e;
		public static final int bg_credithome_signin_p=0x7f06002f;
		public static final int bg_credithome_signin_selector=0x7f060030;
		public static final int bg_custom_dialog=0x7f060031;
		public static final int bg_dialog=0x7f060032;
		public static final int bg_dialogue_left=0x7f060033;
		public static final int bg_dialogue_right=0x7f060034;
		public static final int bg_donation_shape=0x7f060035;
		public static final int bg_edit_text_border=0x7f060036;
		public static final int bg_enrol_finish=0x7f060037;
		public static final int bg_enrol_go=0x7f060038;
		public static final int bg_enrol_go_p=0x7f060039;
		public static final int bg_enrol_go_seletor=0x7f06003a;
		public static final int bg_enrol_info_finish=0x7f06003b;
		public static final int bg_enrol_info_no=0x7f06003c;
		public static final int bg_enrol_next=0x7f06003d;
		public static final int bg_enter_school_header=0x7f06003e;
		public static final int bg_feedback_input=0x7f06003f;
		public static final int bg_feedback_send_btn_n=0x7f060040;
		public static final int bg_feedback_send_btn_p=0x7f060041;
		public static final int bg_goods_property_n=0x7f060042;
		public static final int bg_goods_property_p=0x7f060043;
		public static final int bg_goods_release_selector=0x7f060044;
		public static final int bg_gray_oval=0x7f060045;
		public static final int bg_gray_p=0x7f060046;
		public static final int bg_gray_selector=0x7f060047;
		public static final int bg_green_nomal=0x7f060048;
		public static final int bg_green_press=0x7f060049;
		public static final int bg_header_red_view=0x7f06004a;
		public static final int bg_identify_n=0x7f06004b;
		public static final int bg_identify_p=0x7f06004c;
		public static final int bg_identify_statu_btn=0x7f06004d;
		public static final int bg_ignore_n=0x7f06004e;
		public static final int bg_ignore_p=0x7f06004f;
		public static final int bg_job_request_input=0x7f060050;
		public static final int bg_leave_school_go=0x7f060051;
		public static final int bg_leave_school_go_p=0x7f060052;
		public static final int bg_leave_school_go_seletor=0x7f060053;
		public static final int bg_leave_school_next=0x7f060054;
		public static final int bg_leaveschool_date=0x7f060055;
		public static final int bg_line_timepicker=0x7f060056;
		public static final int bg_list_gray_selector=0x7f060057;
		public static final int bg_list_item_statu=0x7f060058;
		public static final int bg_list_item_statu_done=0x7f060059;
		public static final int bg_list_n=0x7f06005a;
		public static final int bg_loginlayout=0x7f06005b;
		public static final int bg_loginpage_register_btn=0x7f06005c;
		public static final int bg_my_msg_sys=0x7f06005d;
		public static final int bg_newcomers_apply=0x7f06005e;
		public static final int bg_newfirend_state=0x7f06005f;
		public static final int bg_newphase_banner_pageguide_n=0x7f060060;
		public static final int bg_newphase_banner_pageguide_p=0x7f060061;
		public static final int bg_newphase_banner_pageguide_red=0x7f060062;
		public static final int bg_newphase_info_hot=0x7f060063;
		public static final int bg_newphast_registerpage_edit=0x7f060064;
		public static final int bg_nulls=0x7f060065;
		public static final int bg_one_card_solution_radiogroup=0x7f060066;
		public static final int bg_opinion=0x7f060067;
		public static final int bg_owner=0x7f060068;
		public static final int bg_personpage_identify_btn_n=0x7f060069;
		public static final int bg_personpage_identify_p=0x7f06006a;
		public static final int bg_point_red=0x7f06006b;
		public static final int bg_point_view=0x7f06006c;
		public static final int bg_publish_protocol_continue_false=0x7f06006d;
		public static final int bg_questiontype=0x7f06006e;
		public static final int bg_radiobutton_center_selector=0x7f06006f;
		public static final int bg_radiobutton_left_selector=0x7f060070;
		public static final int bg_radiobutton_right_selector=0x7f060071;
		public static final int bg_radiobutton_selector=0x7f060072;
		public static final int bg_red_circle_hollow=0x7f060073;
		public static final int bg_red_circle_solid=0x7f060074;
		public static final int bg_red_job=0x7f060075;
		public static final int bg_red_n_job=0x7f060076;
		public static final int bg_red_n_zhijiao=0x7f060077;
		public static final int bg_red_p_zhijiao=0x7f060078;
		public static final int bg_red_round=0x7f060079;
		public static final int bg_register_first_tab1_p=0x7f06007a;
		public static final int bg_register_first_tab2_p=0x7f06007b;
		public static final int bg_register_first_tabview=0x7f06007c;
		public static final int bg_roungprogress=0x7f06007d;
		public static final int bg_second_lost_recruit_search=0x7f06007e;
		public static final int bg_secondlost_details_share=0x7f06007f;
		public static final int bg_shape_enrol_login=0x7f060080;
		public static final int bg_shape_exam_schedule_listcell=0x7f060081;
		public static final int bg_shape_final_score_detail=0x7f060082;
		public static final int bg_shape_score_query_listcell=0x7f060083;
		public static final int bg_shape_sq_pop_listcell=0x7f060084;
		public static final int bg_shop_topbar_border=0x7f060085;
		public static final int bg_sponsor_donation=0x7f060086;
		public static final int bg_sponsor_donation_go_seletor=0x7f060087;
		public static final int bg_sponsor_donation_p=0x7f060088;
		public static final int bg_store_black=0x7f060089;
		public static final int bg_survey_num=0x7f06008a;
		public static final int bg_transact_btn_n=0x7f06008b;
		public static final int bg_unioffices_tab=0x7f06008c;
		public static final int bg_unioffices_tab_center=0x7f06008d;
		public static final int bg_unioffices_tab_left=0x7f06008e;
		public static final int bg_unioffices_tab_right=0x7f06008f;
		public static final int bg_unlinkage_type_red=0x7f060090;
		public static final int bg_view_toast=0x7f060091;
		public static final int bg_votecell=0x7f060092;
		public static final int bg_waterwave_stroke=0x7f060093;
		public static final int bg_white_gray_selector=0x7f060094;
		public static final int bg_white_n=0x7f060095;
		public static final int bg_white_round=0x7f060096;
		public static final int bg_work_list_state_practice=0x7f060097;
		public static final int bg_work_list_state_practice_successfull=0x7f060098;
		public static final int bottom_pop_normal=0x7f060099;
		public static final int bottom_pop_pressed=0x7f06009a;
		public static final int bottom_pop_selector=0x7f06009b;
		public static final int btn_addpicture=0x7f06009c;
		public static final int btn_atten_friend_selector=0x7f06009d;
		public static final int btn_attention=0x7f06009e;
		public static final int btn_gray_n=0x7f06009f;
		public static final int btn_red_button_selector=0x7f0600a0;
		public static final int checkflase=0x7f0600a1;
		public static final int checktrue=0x7f0600a2;
		public static final int consultationicon=0x7f0600a3;
		public static final int dicon_dianzan=0x7f0600a4;
		public static final int dicon_dianzan_per=0x7f0600a5;
		public static final int dinggang_shenhezhong=0x7f0600a6;
		public static final int feedbackicon=0x7f0600a7;
		public static final int fenshu_nor=0x7f0600a8;
		public static final int fenshu_per=0x7f0600a9;
		public static final int home_icon_all=0x7f0600aa;
		public static final int ico_accomplish=0x7f0600ab;
		public static final int ico_arrows_s=0x7f0600ac;
		public static final int ico_arrows_x=0x7f0600ad;
		public static final int ico_back=0x7f0600ae;
		public static final int ico_gou_hong=0x7f0600af;
		public static final int ico_gou_hui=0x7f0600b0;
		public static final int ico_hot=0x7f0600b1;
		public static final int ico_man=0x7f0600b2;
		public static final int ico_qiehuanyuan=0x7f0600b3;
		public static final int ico_qiehuanyuan_p=0x7f0600b4;
		public static final int ico_unfinished=0x7f0600b5;
		public static final int ico_wancheng=0x7f0600b6;
		public static final int ico_weiwancheng=0x7f0600b7;
		public static final int ico_woman=0x7f0600b8;
		public static final int ico_xiaoyuan=0x7f0600b9;
		public static final int ico_xiaoyuan_p=0x7f0600ba;
		public static final int icon_add=0x7f0600bb;
		public static final int icon_banshi=0x7f0600bc;
		public static final int icon_browse=0x7f0600bd;
		public static final int icon_bujige=0x7f0600be;
		public static final int icon_cancel_order=0x7f0600bf;
		public static final int icon_cha=0x7f0600c0;
		public static final int icon_charging=0x7f0600c1;
		public static final int icon_fanka=0x7f0600c2;
		public static final int icon_fuwu=0x7f0600c3;
		public static final int icon_gou_nor=0x7f0600c4;
		public static final int icon_gou_per=0x7f0600c5;
		public static final int icon_gouxuan=0x7f0600c6;
		public static final int icon_gouxuan_p=0x7f0600c7;
		public static final int icon_huati=0x7f0600c8;
		public static final int icon_huodong_type=0x7f0600c9;
		public static final int icon_jiaofei=0x7f0600ca;
		public static final int icon_jiaofei_newcomers=0x7f0600cb;
		public static final int icon_jiaowuchu=0x7f0600cc;
		public static final int icon_jige=0x7f0600cd;
		public static final int icon_more=0x7f0600ce;
		public static final int icon_nan=0x7f0600cf;
		public static final int icon_nongshang=0x7f0600d0;
		public static final int icon_nv=0x7f0600d1;
		public static final int icon_shetuan=0x7f0600d2;
		public static final int icon_sushe=0x7f0600d3;
		public static final int icon_verification=0x7f0600d4;
		public static final int icon_wancheng=0x7f0600d5;
		public static final int icon_wangluo=0x7f0600d6;
		public static final int icon_weiwancheng=0x7f0600d7;
		public static final int icon_weixin=0x7f0600d8;
		public static final int icon_work=0x7f0600d9;
		public static final int icon_xinxi=0x7f0600da;
		public static final int icon_yinhangka=0x7f0600db;
		public static final int icon_yuanxi=0x7f0600dc;
		public static final int icon_zhifubao=0x7f0600dd;
		public static final int information_system=0x7f0600de;
		public static final int kaoshi_icon_cuowu=0x7f0600df;
		public static final int kaoshi_icon_kuang=0x7f0600e0;
		public static final int kaoshi_icon_kuang_per=0x7f0600e1;
		public static final int kaoshi_icon_zhengque=0x7f0600e2;
		public static final int life_icon_market=0x7f0600e3;
		public static final int life_icon_shopping=0x7f0600e4;
		public static final int list_option_no=0x7f0600e5;
		public static final int list_option_tick=0x7f0600e6;
		public static final int list_red_option_tick=0x7f0600e7;
		public static final int pageguid_p=0x7f0600e8;
		public static final int pageguid_white=0x7f0600e9;
		public static final int pay_icon_gou_per=0x7f0600ea;
		public static final int pay_icon_yuan_nor=0x7f0600eb;
		public static final int period_box=0x7f0600ec;
		public static final int red_shape=0x7f0600ed;
		public static final int red_shape2=0x7f0600ee;
		public static final int select_nor=0x7f0600ef;
		public static final int select_yes=0x7f0600f0;
		public static final int selector_courseware_download=0x7f0600f1;
		public static final int selector_courseware_download2=0x7f0600f2;
		public static final int selector_online_teaching_downloaded=0x7f0600f3;
		public static final int selector_online_teaching_play=0x7f0600f4;
		public static final int send_bg_gray=0x7f0600f5;
		public static final int shape_courseware_download_finished=0x7f0600f6;
		public static final int shape_courseware_download_finished_n=0x7f0600f7;
		public static final int shape_newcomers_button_unable=0x7f0600f8;
		public static final int shape_newcomers_information_report_grayline=0x7f0600f9;
		public static final int shape_newcomers_transparent_blueline=0x7f0600fa;
		public static final int shape_online_exam_multi=0x7f0600fb;
		public static final int shape_online_exam_nor=0x7f0600fc;
		public static final int shape_online_exam_single=0x7f0600fd;
		public static final int shape_pay_btn_unable=0x7f0600fe;
		public static final int shape_pay_red_corners=0x7f0600ff;
		public static final int shape_qualitcredit_button_unable=0x7f060100;
		public static final int shape_store_car_bg=0x7f060101;
		public static final int shape_store_car_bg_black=0x7f060102;
		public static final int shenhe_tongguo=0x7f060103;
		public static final int shenhe_weitongguo=0x7f060104;
		public static final int tab_cm_nor=0x7f060105;
		public static final int tab_cm_pre=0x7f060106;
		public static final int tab_home_nor=0x7f060107;
		public static final int tab_home_pre=0x7f060108;
		public static final int tab_life_nor=0x7f060109;
		public static final int tab_life_pre=0x7f06010a;
		public static final int tab_me_nor=0x7f06010b;
		public static final int tab_me_pre=0x7f06010c;
		public static final int wave=0x7f06010d;
		public static final int wave_1=0x7f06010e;
		public static final int wave_2=0x7f06010f;
		public static final int wave_3=0x7f060110;
		public static final int wave_basement=0x7f060111;
		public static final int bg_qr_viewfinder=0x7f060112;
		public static final int idcard_front_backcamera=0x7f060113;
		public static final int idcard_back_backcamera=0x7f060114;
		public static final int guide_idcard1=0x7f060115;
		public static final int guide_idcard2=0x7f060116;
		public static final int watermark_alpha=0x7f060117;
		public static final int scan_ok=0x7f060118;
		public static final int mp_face_id_frontcamera6=0x7f060119;
		public static final int mp_id_front_backcamera4=0x7f06011a;
		public static final int mp_bankid_front_backcamera4=0x7f06011b;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;

		public static final int activity_vertical_margin = 0x7f050001;

		public static final int app_bottombar_btn_height = 0x7f050002;

		public static final int app_bottombar_btn_width = 0x7f050003;

		public static final int app_bottombar_height = 0x7f050004;

		public static final int app_titileback_marginleft = 0x7f050005;

		public static final int app_titilerefresh_marginRight = 0x7f050006;

		public static final int app_title_height = 0x7f050007;

		public static final int app_titlebar_btnwidth = 0x7f050008;

		public static final int app_titlebar_height = 0x7f050009;

		public static final int back_height = 0x7f05000a;

		public static final int back_width = 0x7f05000b;

		public static final int btn_marginLeft = 0x7f05000c;

		public static final int btn_refresh_width = 0x7f05000d;

		public static final int button_textSize = 0x7f05000e;

		public static final int cmbkb_key_height = 0x7f05000f;

		public static final int cmbkb_key_height_qwerty = 0x7f050010;

		public static final int et_marginRight = 0x7f050011;

		public static final int et_time = 0x7f050012;

		public static final int final_score_margin = 0x7f050013;

		public static final int img_height = 0x7f050014;

		public static final int img_marginTop = 0x7f050015;

		public static final int img_width = 0x7f050016;

		public static final int linearlayout_height = 0x7f050017;

		public static final int loan_gridview_columnWidth = 0x7f050018;

		public static final int loan_gridview_horizontalSpacing = 0x7f050019;

		public static final int loan_gridview_itemHeght = 0x7f05001a;

		public static final int loan_gridview_paddingSide = 0x7f05001b;

		public static final int loan_gridview_paddingTop = 0x7f05001c;

		public static final int loan_gridview_verticalSpacing = 0x7f05001d;

		public static final int login_btn_height = 0x7f05001e;

		public static final int login_right_margin = 0x7f05001f;

		public static final int login_width = 0x7f050020;

		public static final int mgr_loan_width = 0x7f050021;

		public static final int pro_search_height = 0x7f050022;

		public static final int pro_search_textsize = 0x7f050023;

		public static final int pro_search_width = 0x7f050024;

		public static final int product_image_column_width = 0x7f050025;

		public static final int product_image_height = 0x7f050026;

		public static final int product_image_margin = 0x7f050027;

		public static final int product_image_paddingtop = 0x7f050028;

		public static final int product_image_space = 0x7f050029;

		public static final int record_time_height = 0x7f05002a;

		public static final int rl_marginTop = 0x7f05002b;

		public static final int scroll_width = 0x7f05002c;

		public static final int seek_bar_width = 0x7f05002d;

		public static final int seekbar_width = 0x7f05002e;

		public static final int sfz_textSize = 0x7f05002f;

		public static final int tablelayout_top = 0x7f050030;

		public static final int task_modif_height = 0x7f050031;

		public static final int task_modif_marginBottom = 0x7f050032;

		public static final int task_modif_marginTop = 0x7f050033;

		public static final int task_modifsize = 0x7f050034;

		public static final int task_tip_modifsize = 0x7f050035;

		public static final int task_title_modifsize = 0x7f050036;

		public static final int text_marginLeft = 0x7f050037;

		public static final int title_bar_height = 0x7f050038;

		public static final int title_textsize = 0x7f050039;

		public static final int tl_margintop = 0x7f05003a;

		public static final int top_height = 0x7f05003b;

		public static final int tr_margintop = 0x7f05003c;

		public static final int tv_marginLeft = 0x7f05003d;

		public static final int tv_paddingright = 0x7f05003e;

		public static final int tv_textSize = 0x7f05003f;
	}

	public static final class color {
		public static final int aeaeae = 0x7f040000;

		public static final int aliceblue = 0x7f040001;

		public static final int antiquewhite = 0x7f040002;

		public static final int aqua = 0x7f040003;

		public static final int aquamarine = 0x7f040004;

		public static final int azure = 0x7f040005;

		public static final int back_ = 0x7f040006;

		public static final int background_tab_pressed = 0x7f040007;

		public static final int background_window = 0x7f040008;

		public static final int beige = 0x7f040009;

		public static final int bisque = 0x7f04000a;

		public static final int black = 0x7f04000b;

		public static final int black_transparent = 0x7f04000c;

		public static final int blanchedalmond = 0x7f04000d;

		public static final int blue = 0x7f04000e;

		public static final int blueviolet = 0x7f04000f;

		public static final int brown = 0x7f040010;

		public static final int burlywood = 0x7f040011;

		public static final int cadetblue = 0x7f040012;

		public static final int chartreuse = 0x7f040013;

		public static final int chocolate = 0x7f040014;

		public static final int cmbkb_black = 0x7f040015;

		public static final int cmbkb_blue = 0x7f040016;

		public static final int cmbkb_category_divider_color = 0x7f040017;

		public static final int cmbkb_category_list_bg = 0x7f040018;

		public static final int cmbkb_category_name_gray = 0x7f040019;

		public static final int cmbkb_category_text_color = 0x7f04001a;

		public static final int cmbkb_category_vertival_line = 0x7f04001b;

		public static final int cmbkb_choose_text_color = 0x7f04001c;

		public static final int cmbkb_contents_text = 0x7f04001d;

		public static final int cmbkb_crimson = 0x7f04001e;

		public static final int cmbkb_dark_red = 0x7f04001f;

		public static final int cmbkb_encode_view = 0x7f040020;

		public static final int cmbkb_font_gray = 0x7f040021;

		public static final int cmbkb_font_red = 0x7f040022;

		public static final int cmbkb_gray = 0x7f040023;

		public static final int cmbkb_help_button_view = 0x7f040024;

		public static final int cmbkb_help_view = 0x7f040025;

		public static final int cmbkb_light_gray = 0x7f040026;

		public static final int cmbkb_lightblack = 0x7f040027;

		public static final int cmbkb_limit_buy_border_bg = 0x7f040028;

		public static final int cmbkb_limit_buy_green = 0x7f040029;

		public static final int cmbkb_limit_buy_text_bg = 0x7f04002a;

		public static final int cmbkb_limit_buy_title_bg = 0x7f04002b;

		public static final int cmbkb_limit_buy_title_border_bg = 0x7f04002c;

		public static final int cmbkb_orange_line = 0x7f04002d;

		public static final int cmbkb_possible_result_points = 0x7f04002e;

		public static final int cmbkb_product_even_row = 0x7f04002f;

		public static final int cmbkb_product_odd_row = 0x7f040030;

		public static final int cmbkb_product_options_active = 0x7f040031;

		public static final int cmbkb_product_options_passive = 0x7f040032;

		public static final int cmbkb_red = 0x7f040033;

		public static final int cmbkb_result_image_border = 0x7f040034;

		public static final int cmbkb_result_minor_text = 0x7f040035;

		public static final int cmbkb_result_points = 0x7f040036;

		public static final int cmbkb_result_text = 0x7f040037;

		public static final int cmbkb_result_view = 0x7f040038;

		public static final int cmbkb_sbc_header_text = 0x7f040039;

		public static final int cmbkb_sbc_header_view = 0x7f04003a;

		public static final int cmbkb_sbc_layout_view = 0x7f04003b;

		public static final int cmbkb_sbc_list_item = 0x7f04003c;

		public static final int cmbkb_sbc_page_number_text = 0x7f04003d;

		public static final int cmbkb_sbc_snippet_text = 0x7f04003e;

		public static final int cmbkb_share_text = 0x7f04003f;

		public static final int cmbkb_status_text = 0x7f040040;

		public static final int cmbkb_status_view = 0x7f040041;

		public static final int cmbkb_transparent = 0x7f040042;

		public static final int cmbkb_unchoose_text_color = 0x7f040043;

		public static final int cmbkb_viewfinder_frame = 0x7f040044;

		public static final int cmbkb_viewfinder_laser = 0x7f040045;

		public static final int cmbkb_viewfinder_mask = 0x7f040046;

		public static final int cmbkb_white = 0x7f040047;

		public static final int colorTransparent = 0x7f040048;

		public static final int color_a1a1a1 = 0x7f040049;

		public static final int color_d1d1d1 = 0x7f04004a;

		public static final int color_eaeaea = 0x7f04004b;

		public static final int color_life_search_bg = 0x7f04004c;

		public static final int color_main_tone = 0x7f04004d;

		public static final int color_main_tone_pre = 0x7f04004e;

		public static final int commo_text_color = 0x7f04004f;

		public static final int coral = 0x7f040050;

		public static final int cornflowerblue = 0x7f040051;

		public static final int cornsilk = 0x7f040052;

		public static final int crimson = 0x7f040053;

		public static final int cyan = 0x7f040054;

		public static final int dark = 0x7f040055;

		public static final int darkblue = 0x7f040056;

		public static final int darkcyan = 0x7f040057;

		public static final int darkgoldenrod = 0x7f040058;

		public static final int darkgray = 0x7f040059;

		public static final int darkgreen = 0x7f04005a;

		public static final int darkgrey = 0x7f04005b;

		public static final int darkkhaki = 0x7f04005c;

		public static final int darkmagenta = 0x7f04005d;

		public static final int darkolivegreen = 0x7f04005e;

		public static final int darkorange = 0x7f04005f;

		public static final int darkorchid = 0x7f040060;

		public static final int darkred = 0x7f040061;

		public static final int darksalmon = 0x7f040062;

		public static final int darkseagreen = 0x7f040063;

		public static final int darkslateblue = 0x7f040064;

		public static final int darkslategray = 0x7f040065;

		public static final int darkslategrey = 0x7f040066;

		public static final int darkturquoise = 0x7f040067;

		public static final int darkviolet = 0x7f040068;

		public static final int deep_green = 0x7f040069;

		public static final int deeppink = 0x7f04006a;

		public static final int deepskyblue = 0x7f04006b;

		public static final int detail_graybutton_bg_normal = 0x7f04006c;

		public static final int detail_graybutton_bg_press = 0x7f04006d;

		public static final int dimgray = 0x7f04006e;

		public static final int dimgrey = 0x7f04006f;

		public static final int dodgerblue = 0x7f040070;

		public static final int eeeeee = 0x7f040071;

		public static final int f1f1f1 = 0x7f040072;

		public static final int firebrick = 0x7f040073;

		public static final int floralwhite = 0x7f040074;

		public static final int forestgreen = 0x7f040075;

		public static final int fuchsia = 0x7f040076;

		public static final int gainsboro = 0x7f040077;

		public static final int ghostwhite = 0x7f040078;

		public static final int gold = 0x7f040079;

		public static final int goldenrod = 0x7f04007a;

		public static final int gray = 0x7f04007b;

		public static final int gray_333 = 0x7f04007c;

		public static final int gray_666 = 0x7f04007d;

		public static final int gray_999 = 0x7f04007e;

		public static final int gray_cecece = 0x7f04007f;

		public static final int gray_text = 0x7f040080;

		public static final int green = 0x7f040081;

		public static final int greenyellow = 0x7f040082;

		public static final int grey = 0x7f040083;

		public static final int griditems_bg = 0x7f040084;

		public static final int honeydew = 0x7f040085;

		public static final int hotpink = 0x7f040086;

		public static final int indianred = 0x7f040087;

		public static final int indigo = 0x7f040088;

		public static final int ivory = 0x7f040089;

		public static final int khaki = 0x7f04008a;

		public static final int landscape_background = 0x7f04008b;

		public static final int lavender = 0x7f04008c;

		public static final int lavenderblush = 0x7f04008d;

		public static final int lawngreen = 0x7f04008e;

		public static final int lemonchiffon = 0x7f04008f;

		public static final int light = 0x7f040090;

		public static final int light_blue = 0x7f040091;

		public static final int light_red = 0x7f040092;

		public static final int lightblue = 0x7f040093;

		public static final int lightcoral = 0x7f040094;

		public static final int lightcyan = 0x7f040095;

		public static final int lightgoldenrodyellow = 0x7f040096;

		public static final int lightgray = 0x7f040097;

		public static final int lightgreen = 0x7f040098;

		public static final int lightgrey = 0x7f040099;

		public static final int lightpink = 0x7f04009a;

		public static final int lightsalmon = 0x7f04009b;

		public static final int lightseagreen = 0x7f04009c;

		public static final int lightskyblue = 0x7f04009d;

		public static final int lightslategray = 0x7f04009e;

		public static final int lightslategrey = 0x7f04009f;

		public static final int lightsteelblue = 0x7f0400a0;

		public static final int lightyellow = 0x7f0400a1;

		public static final int lime = 0x7f0400a2;

		public static final int limegreen = 0x7f0400a3;

		public static final int line = 0x7f0400a4;

		public static final int linen = 0x7f0400a5;

		public static final int lv_headver_bg = 0x7f0400a6;

		public static final int magenta = 0x7f0400a7;

		public static final int main_app_color = 0x7f0400a8;

		public static final int main_relativeLayout_top_color = 0x7f0400a9;

		public static final int maroon = 0x7f0400aa;

		public static final int mediumaquamarine = 0x7f0400ab;

		public static final int mediumblue = 0x7f0400ac;

		public static final int mediumorchid = 0x7f0400ad;

		public static final int mediumpurple = 0x7f0400ae;

		public static final int mediumseagreen = 0x7f0400af;

		public static final int mediumslateblue = 0x7f0400b0;

		public static final int mediumspringgreen = 0x7f0400b1;

		public static final int mediumturquoise = 0x7f0400b2;

		public static final int mediumvioletred = 0x7f0400b3;

		public static final int menu_button_background = 0x7f0400b4;

		public static final int midnightblue = 0x7f0400b5;

		public static final int mintcream = 0x7f0400b6;

		public static final int missed_calls_background = 0x7f0400b7;

		public static final int mistyrose = 0x7f0400b8;

		public static final int moccasin = 0x7f0400b9;

		public static final int navajowhite = 0x7f0400ba;

		public static final int navy = 0x7f0400bb;

		public static final int numpad_background_bottom = 0x7f0400bc;

		public static final int numpad_background_dialer = 0x7f0400bd;

		public static final int numpad_background_top = 0x7f0400be;

		public static final int oldlace = 0x7f0400bf;

		public static final int olive = 0x7f0400c0;

		public static final int olivedrab = 0x7f0400c1;

		public static final int orange = 0x7f0400c2;

		public static final int orangered = 0x7f0400c3;

		public static final int orchid = 0x7f0400c4;

		public static final int palegoldenrod = 0x7f0400c5;

		public static final int palegreen = 0x7f0400c6;

		public static final int paleturquoise = 0x7f0400c7;

		public static final int palevioletred = 0x7f0400c8;

		public static final int papayawhip = 0x7f0400c9;

		public static final int peachpuff = 0x7f0400ca;

		public static final int peru = 0x7f0400cb;

		public static final int pink = 0x7f0400cc;

		public static final int plum = 0x7f0400cd;

		public static final int possible_result_points = 0x7f0400ce;

		public static final int powderblue = 0x7f0400cf;

		public static final int practice_log_type_bg_1 = 0x7f0400d0;

		public static final int practice_log_type_bg_2 = 0x7f0400d1;

		public static final int practice_log_type_text_1 = 0x7f0400d2;

		public static final int purple = 0x7f0400d3;

		public static final int red = 0x7f0400d4;

		public static final int result_view = 0x7f0400d5;

		public static final int rosybrown = 0x7f0400d6;

		public static final int royalblue = 0x7f0400d7;

		public static final int saddlebrown = 0x7f0400d8;

		public static final int salmon = 0x7f0400d9;

		public static final int sandybrown = 0x7f0400da;

		public static final int seaShell = 0x7f0400db;

		public static final int seagreen = 0x7f0400dc;

		public static final int sienna = 0x7f0400dd;

		public static final int silver = 0x7f0400de;

		public static final int skyblue = 0x7f0400df;

		public static final int slateblue = 0x7f0400e0;

		public static final int slategray = 0x7f0400e1;

		public static final int slategrey = 0x7f0400e2;

		public static final int snow = 0x7f0400e3;

		public static final int space_color = 0x7f0400e4;

		public static final int split_line_color = 0x7f0400e5;

		public static final int springgreen = 0x7f0400e6;

		public static final int steelblue = 0x7f0400e7;

		public static final int store_detail = 0x7f0400e8;

		public static final int store_detatil_title_bg = 0x7f0400e9;

		public static final int style_divider_color = 0x7f0400ea;

		public static final int style_red = 0x7f0400eb;

		public static final int tan = 0x7f0400ec;

		public static final int teal = 0x7f0400ed;

		public static final int text = 0x7f0400ee;

		public static final int textColor_black = 0x7f0400ef;

		public static final int textColor_blackred = 0x7f0400f0;

		public static final int textColor_blue = 0x7f0400f1;

		public static final int textColor_green = 0x7f0400f2;

		public static final int textColor_lessblue = 0x7f0400f3;

		public static final int textColor_red = 0x7f0400f4;

		public static final int textColor_white = 0x7f0400f5;

		public static final int textColor_zong = 0x7f0400f6;

		public static final int text_button = 0x7f0400f7;

		public static final int text_button_disabled = 0x7f0400f8;

		public static final int text_button_over = 0x7f0400f9;

		public static final int text_button_selected = 0x7f0400fa;

		public static final int text_contrast = 0x7f0400fb;

		public static final int text_default = 0x7f0400fc;

		public static final int text_disabled = 0x7f0400fd;

		public static final int text_header = 0x7f0400fe;

		public static final int text_over = 0x7f0400ff;

		public static final int text_selected = 0x7f040100;

		public static final int text_switch = 0x7f040101;

		public static final int text_switch_selected = 0x7f040102;

		public static final int thistle = 0x7f040103;

		public static final int title_background = 0x7f040104;

		public static final int title_text_color = 0x7f040105;

		public static final int tomato = 0x7f040106;

		public static final int transparent = 0x7f040107;

		public static final int transparent2 = 0x7f040108;

		public static final int transparent_color = 0x7f040109;

		public static final int turquoise = 0x7f04010a;

		public static final int viewfinder_frame = 0x7f04010b;

		public static final int viewfinder_mask = 0x7f04010c;

		public static final int violet = 0x7f04010d;

		public static final int wheat = 0x7f04010e;

		public static final int wheel_timebtn_nor = 0x7f04010f;

		public static final int wheel_timebtn_pre = 0x7f040110;

		public static final int white = 0x7f040111;

		public static final int whitesmoke = 0x7f040112;

		public static final int write = 0x7f040113;

		public static final int yellow = 0x7f040114;

		public static final int zxing_custom_possible_result_points = 0x7f040115;

		public static final int zxing_custom_result_view = 0x7f040116;

		public static final int zxing_custom_viewfinder_laser = 0x7f040117;

		public static final int zxing_custom_viewfinder_mask = 0x7f040118;

		public static final int zxing_possible_result_points = 0x7f040119;

		public static final int zxing_result_view = 0x7f04011a;

		public static final int zxing_status_text = 0x7f04011b;

		public static final int zxing_transparent = 0x7f04011c;

		public static final int zxing_viewfinder_laser = 0x7f04011d;

		public static final int zxing_viewfinder_mask = 0x7f04011e;
	}

	public static final class attr {
		public static final int KeyBoardType = 0x7f030000;

		public static final int Length = 0x7f030001;

		public static final int border_color = 0x7f030002;

		public static final int border_overlay = 0x7f030003;

		public static final int border_width = 0x7f030004;

		public static final int horizontalSpacing = 0x7f030005;

		public static final int isPassword = 0x7f030006;

		public static final int pstsDividerColor = 0x7f030007;

		public static final int pstsDividerPadding = 0x7f030008;

		public static final int pstsIndicatorColor = 0x7f030009;

		public static final int pstsIndicatorHeight = 0x7f03000a;

		public static final int pstsScrollOffset = 0x7f03000b;

		public static final int pstsShouldExpand = 0x7f03000c;

		public static final int pstsTabBackground = 0x7f03000d;

		public static final int pstsTabPaddingLeftRight = 0x7f03000e;

		public static final int pstsTextAllCaps = 0x7f03000f;

		public static final int pstsUnderlineColor = 0x7f030010;

		public static final int pstsUnderlineHeight = 0x7f030011;

		public static final int rcAutoTextChange = 0x7f030012;

		public static final int rcBackgroundColor = 0x7f030013;

		public static final int rcBackgroundPadding = 0x7f030014;

		public static final int rcBackgroundRadius = 0x7f030015;

		public static final int rcHeaderColor = 0x7f030016;

		public static final int rcIconPadding = 0x7f030017;

		public static final int rcIconPaddingBottom = 0x7f030018;

		public static final int rcIconPaddingLeft = 0x7f030019;

		public static final int rcIconPaddingRight = 0x7f03001a;

		public static final int rcIconPaddingTop = 0x7f03001b;

		public static final int rcIconSize = 0x7f03001c;

		public static final int rcIconSrc = 0x7f03001d;

		public static final int rcMax = 0x7f03001e;

		public static final int rcProgress = 0x7f03001f;

		public static final int rcProgressColor = 0x7f030020;

		public static final int rcReverse = 0x7f030021;

		public static final int rcSecondaryProgress = 0x7f030022;

		public static final int rcSecondaryProgressColor = 0x7f030023;

		public static final int rcTextProgress = 0x7f030024;

		public static final int rcTextProgressColor = 0x7f030025;

		public static final int rcTextProgressPadding = 0x7f030026;

		public static final int rcTextProgressSize = 0x7f030027;

		public static final int rcTextProgressUnit = 0x7f030028;

		public static final int rcTextProgressWidth = 0x7f030029;

		public static final int showArrow = 0x7f03002a;

		public static final int showButton = 0x7f03002b;

		public static final int starCount = 0x7f03002c;

		public static final int starEmpty = 0x7f03002d;

		public static final int starFill = 0x7f03002e;

		public static final int starImageSize = 0x7f03002f;

		public static final int stuckShadowDrawable = 0x7f030030;

		public static final int stuckShadowHeight = 0x7f030031;

		public static final int verticalSpacing = 0x7f030032;

		public static final int zxing_framing_rect_height = 0x7f030033;

		public static final int zxing_framing_rect_width = 0x7f030034;

		public static final int zxing_possible_result_points = 0x7f030035;

		public static final int zxing_preview_scaling_strategy = 0x7f030036;

		public static final int zxing_result_view = 0x7f030037;

		public static final int zxing_scanner_layout = 0x7f030038;

		public static final int zxing_use_texture_view = 0x7f030039;

		public static final int zxing_viewfinder_laser = 0x7f03003a;

		public static final int zxing_viewfinder_mask = 0x7f03003b;
	}

	public static final class array {
		public static final int activity_publish_recruit_job_type = 0x7f020000;

		public static final int apply_notice = 0x7f020001;

		public static final int apply_status = 0x7f020002;

		public static final int channel_classmate = 0x7f020003;

		public static final int channel_n = 0x7f020004;

		public static final int channel_name_unlinkage = 0x7f020005;

		public static final int channel_p = 0x7f020006;

		public static final int contents = 0x7f020007;

		public static final int donations = 0x7f020008;

		public static final int dorm_type = 0x7f020009;

		public static final int english_grade = 0x7f02000a;

		public static final int english_score_query_notice = 0x7f02000b;

		public static final int goods_release_notice = 0x7f02000c;

		public static final int goods_release_transaction_mode = 0x7f02000d;

		public static final int hobbygroup_listtab = 0x7f02000e;

		public static final int identity = 0x7f02000f;

		public static final int myfavorite = 0x7f020010;

		public static final int myfavorite_addstore = 0x7f020011;

		public static final int myunioffices = 0x7f020012;

		public static final int online_exam = 0x7f020013;

		public static final int online_question_text = 0x7f020014;

		public static final int popupwindow = 0x7f020015;

		public static final int publish_recruit_notice = 0x7f020016;

		public static final int questiontype = 0x7f020017;

		public static final int questiontype_key = 0x7f020018;

		public static final int relation = 0x7f020019;

		public static final int search_list_classes = 0x7f02001a;

		public static final int search_list_text = 0x7f02001b;

		public static final int store_detail_title = 0x7f02001c;

		public static final int store_order_lable = 0x7f02001d;

		public static final int store_order_selection = 0x7f02001e;

		public static final int store_order_status = 0x7f02001f;

		public static final int store_orders_scree = 0x7f020020;

		public static final int store_orders_status = 0x7f020021;

		public static final int store_pay = 0x7f020022;

		public static final int store_search = 0x7f020023;

		public static final int tabbar_name_beauty_hs = 0x7f020024;

		public static final int tabbar_name_my_firends = 0x7f020025;

		public static final int unioffices = 0x7f020026;

		public static final int unlinkage_schoolmate = 0x7f020027;
		public static final int mates_report_reasons=0x7f020028;
		public static final int life_order_status=0x7f020029;
	}

	public static final class anim {
		public static final int cmbkb_push_bottom_in = 0x7f010000;

		public static final int cmbkb_push_bottom_out = 0x7f010001;

		public static final int fade_in = 0x7f010002;

		public static final int fade_out = 0x7f010003;

		public static final int photo_dialog_in_anim = 0x7f010004;

		public static final int photo_dialog_out_anim = 0x7f010005;

		public static final int popupwindow_enter = 0x7f010006;

		public static final int popupwindow_exit = 0x7f010007;

		public static final int push_bottom_in = 0x7f010008;

		public static final int push_bottom_in2 = 0x7f010009;

		public static final int push_bottom_out = 0x7f01000a;

		public static final int store_popupwindow_enter = 0x7f01000b;

		public static final int store_popupwindow_exit = 0x7f01000c;

		public static final int timepicker_anim_enter_bottom = 0x7f01000d;

		public static final int timepicker_anim_exit_bottom = 0x7f01000e;

		public static final int umeng_socialize_fade_in = 0x7f01000f;

		public static final int umeng_socialize_fade_out = 0x7f010010;

		public static final int umeng_socialize_shareboard_animation_in = 0x7f010011;

		public static final int umeng_socialize_shareboard_animation_out = 0x7f010012;

		public static final int umeng_socialize_slide_in_from_bottom = 0x7f010013;

		public static final int umeng_socialize_slide_out_from_bottom = 0x7f010014;
	}
}
