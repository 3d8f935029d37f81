package com.zc.hsxy;

/*
 * Resource identifier holders: dimen, color, attr, array and anim. Each nested
 * class maps resource names to their integer constants.
 */
public final class R {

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
