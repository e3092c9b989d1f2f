package pl.elnovel.ircdroid;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int char_set=0x7f0b0000;
        public static final int char_set_names=0x7f0b0001;
        public static final int expiration_time=0x7f0b0004;
        public static final int expiration_time_values=0x7f0b0005;
        public static final int langs_speak=0x7f0b0002;
        public static final int langs_translate=0x7f0b0003;
        public static final int theme_name=0x7f0b0006;
        public static final int theme_value=0x7f0b0007;
    }
    public static final class attr {
        public static final int centered=0x7f010004;
        public static final int clipPadding=0x7f01000c;
        public static final int fillColor=0x7f010005;
        public static final int footerColor=0x7f01000d;
        public static final int footerIndicatorHeight=0x7f010010;
        public static final int footerIndicatorStyle=0x7f01000f;
        public static final int footerIndicatorUnderlinePadding=0x7f010011;
        public static final int footerLineHeight=0x7f01000e;
        public static final int footerPadding=0x7f010012;
        public static final int orientation=0x7f010007;
        public static final int pageColor=0x7f010006;
        public static final int radius=0x7f010008;
        public static final int selectedBold=0x7f010014;
        public static final int selectedColor=0x7f010013;
        public static final int snap=0x7f010009;
        public static final int strokeColor=0x7f01000a;
        public static final int strokeWidth=0x7f01000b;
        public static final int textColor=0x7f010015;
        public static final int textSize=0x7f010016;
        public static final int titlePadding=0x7f010017;
        public static final int topPadding=0x7f010018;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
        public static final int vpiTabPageIndicatorStyle=0x7f010002;
        public static final int vpiTabTextStyle=0x7f010003;
        public static final int vpiTitlePageIndicatorStyle=0x7f010001;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f060000;
        public static final int default_circle_indicator_snap=0x7f060001;
        public static final int default_title_indicator_selected_bold=0x7f060002;
    }
    public static final class color {
        public static final int app_blue=0x7f050016;
        public static final int app_green=0x7f050018;
        public static final int app_grey=0x7f050019;
        public static final int app_red=0x7f050017;
        public static final int back_blue=0x7f050020;
        public static final int back_green=0x7f050022;
        public static final int back_yellow=0x7f050021;
        public static final int chat_panel_glass=0x7f05001e;
        public static final int connection_info_name=0x7f050015;
        public static final int dark_glass=0x7f05001f;
        public static final int default_circle_indicator_fill_color=0x7f050008;
        public static final int default_circle_indicator_page_color=0x7f050009;
        public static final int default_circle_indicator_stroke_color=0x7f05000a;
        public static final int default_title_indicator_footer_color=0x7f05000b;
        public static final int default_title_indicator_selected_color=0x7f05000c;
        public static final int default_title_indicator_text_color=0x7f05000d;
        public static final int holo_green=0x7f050023;
        public static final int holo_red=0x7f050024;
        public static final int holo_violet=0x7f050025;
        public static final int list_view_cache=0x7f05001d;
        public static final int messages_list_view_background=0x7f05001c;
        public static final int msg_content=0x7f050010;
        public static final int msg_nickname=0x7f05000f;
        public static final int msg_timestamp=0x7f05000e;
        public static final int nickname_label=0x7f050011;
        public static final int nickname_value=0x7f050012;
        public static final int status_connected=0x7f05001a;
        public static final int status_disconnected=0x7f05001b;
        public static final int status_label=0x7f050013;
        public static final int status_value=0x7f050014;
        public static final int vpi__background_holo_dark=0x7f050000;
        public static final int vpi__background_holo_light=0x7f050001;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f050004;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f050005;
        public static final int vpi__bright_foreground_holo_dark=0x7f050002;
        public static final int vpi__bright_foreground_holo_light=0x7f050003;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f050006;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f050007;
        public static final int vpi__dark_theme=0x7f050026;
        public static final int vpi__light_theme=0x7f050027;
    }
    public static final class dimen {
        public static final int chat_pager_top_paddig=0x7f08000a;
        public static final int default_circle_indicator_radius=0x7f080000;
        public static final int default_circle_indicator_stroke_width=0x7f080001;
        public static final int default_title_indicator_clip_padding=0x7f080002;
        public static final int default_title_indicator_footer_indicator_height=0x7f080004;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f080005;
        public static final int default_title_indicator_footer_line_height=0x7f080003;
        public static final int default_title_indicator_footer_padding=0x7f080006;
        public static final int default_title_indicator_text_size=0x7f080007;
        public static final int default_title_indicator_title_padding=0x7f080008;
        public static final int default_title_indicator_top_padding=0x7f080009;
    }
    public static final class drawable {
        public static final int back_green2=0x7f020000;
        public static final int bg_blue=0x7f020001;
        public static final int bg_dark=0x7f020002;
        public static final int bg_green=0x7f020003;
        public static final int bg_red=0x7f020004;
        public static final int bg_white=0x7f020005;
        public static final int holo_ab_bottom_solid_example=0x7f020006;
        public static final int holo_ab_solid_example=0x7f020007;
        public static final int holo_ab_stacked_solid_example=0x7f020008;
        public static final int holo_green_ab_transparent_example=0x7f020009;
        public static final int holo_green_activated_background_holo_dark=0x7f02000a;
        public static final int holo_green_btn_check_holo_dark=0x7f02000b;
        public static final int holo_green_btn_check_off_disabled_focused_holo_dark=0x7f02000c;
        public static final int holo_green_btn_check_off_disabled_holo_dark=0x7f02000d;
        public static final int holo_green_btn_check_off_focused_holo_dark=0x7f02000e;
        public static final int holo_green_btn_check_off_holo_dark=0x7f02000f;
        public static final int holo_green_btn_check_off_pressed_holo_dark=0x7f020010;
        public static final int holo_green_btn_check_on_disabled_focused_holo_dark=0x7f020011;
        public static final int holo_green_btn_check_on_disabled_holo_dark=0x7f020012;
        public static final int holo_green_btn_check_on_focused_holo_dark=0x7f020013;
        public static final int holo_green_btn_check_on_holo_dark=0x7f020014;
        public static final int holo_green_btn_check_on_pressed_holo_dark=0x7f020015;
        public static final int holo_green_btn_default_disabled_focused_holo_dark=0x7f020016;
        public static final int holo_green_btn_default_disabled_holo_dark=0x7f020017;
        public static final int holo_green_btn_default_focused_holo_dark=0x7f020018;
        public static final int holo_green_btn_default_holo_dark=0x7f020019;
        public static final int holo_green_btn_default_normal_holo_dark=0x7f02001a;
        public static final int holo_green_btn_default_pressed_holo_dark=0x7f02001b;
        public static final int holo_green_btn_radio_holo_dark=0x7f02001c;
        public static final int holo_green_btn_radio_off_disabled_focused_holo_dark=0x7f02001d;
        public static final int holo_green_btn_radio_off_disabled_holo_dark=0x7f02001e;
        public static final int holo_green_btn_radio_off_focused_holo_dark=0x7f02001f;
        public static final int holo_green_btn_radio_off_holo_dark=0x7f020020;
        public static final int holo_green_btn_radio_off_pressed_holo_dark=0x7f020021;
        public static final int holo_green_btn_radio_on_disabled_focused_holo_dark=0x7f020022;
        public static final int holo_green_btn_radio_on_disabled_holo_dark=0x7f020023;
        public static final int holo_green_btn_radio_on_focused_holo_dark=0x7f020024;
        public static final int holo_green_btn_radio_on_holo_dark=0x7f020025;
        public static final int holo_green_btn_radio_on_pressed_holo_dark=0x7f020026;
        public static final int holo_green_btn_toggle_holo_dark=0x7f020027;
        public static final int holo_green_btn_toggle_off_disabled_focused_holo_dark=0x7f020028;
        public static final int holo_green_btn_toggle_off_disabled_holo_dark=0x7f020029;
        public static final int holo_green_btn_toggle_off_focused_holo_dark=0x7f02002a;
        public static final int holo_green_btn_toggle_off_normal_holo_dark=0x7f02002b;
        public static final int holo_green_btn_toggle_off_pressed_holo_dark=0x7f02002c;
        public static final int holo_green_btn_toggle_on_disabled_focused_holo_dark=0x7f02002d;
        public static final int holo_green_btn_toggle_on_disabled_holo_dark=0x7f02002e;
        public static final int holo_green_btn_toggle_on_focused_holo_dark=0x7f02002f;
        public static final int holo_green_btn_toggle_on_normal_holo_dark=0x7f020030;
        public static final int holo_green_btn_toggle_on_pressed_holo_dark=0x7f020031;
        public static final int holo_green_edit_text_holo_dark=0x7f020032;
        public static final int holo_green_fastscroll_thumb_default_holo=0x7f020033;
        public static final int holo_green_fastscroll_thumb_holo=0x7f020034;
        public static final int holo_green_fastscroll_thumb_pressed_holo=0x7f020035;
        public static final int holo_green_list_activated_holo=0x7f020036;
        public static final int holo_green_list_focused_holo=0x7f020037;
        public static final int holo_green_list_longpressed_holo=0x7f020038;
        public static final int holo_green_list_pressed_holo_dark=0x7f020039;
        public static final int holo_green_list_selector_background_transition_holo_dark=0x7f02003a;
        public static final int holo_green_list_selector_disabled_holo_dark=0x7f02003b;
        public static final int holo_green_list_selector_holo_dark=0x7f02003c;
        public static final int holo_green_spinner_background_holo_dark=0x7f02003d;
        public static final int holo_green_spinner_default_holo_dark=0x7f02003e;
        public static final int holo_green_spinner_disabled_holo_dark=0x7f02003f;
        public static final int holo_green_spinner_focused_holo_dark=0x7f020040;
        public static final int holo_green_spinner_pressed_holo_dark=0x7f020041;
        public static final int holo_green_textfield_activated_holo_dark=0x7f020042;
        public static final int holo_green_textfield_default_holo_dark=0x7f020043;
        public static final int holo_green_textfield_disabled_focused_holo_dark=0x7f020044;
        public static final int holo_green_textfield_disabled_holo_dark=0x7f020045;
        public static final int holo_green_textfield_focused_holo_dark=0x7f020046;
        public static final int holo_red_ab_transparent_example=0x7f020047;
        public static final int holo_red_activated_background_holo_dark=0x7f020048;
        public static final int holo_red_btn_check_holo_dark=0x7f020049;
        public static final int holo_red_btn_check_off_disabled_focused_holo_dark=0x7f02004a;
        public static final int holo_red_btn_check_off_disabled_holo_dark=0x7f02004b;
        public static final int holo_red_btn_check_off_focused_holo_dark=0x7f02004c;
        public static final int holo_red_btn_check_off_holo_dark=0x7f02004d;
        public static final int holo_red_btn_check_off_pressed_holo_dark=0x7f02004e;
        public static final int holo_red_btn_check_on_disabled_focused_holo_dark=0x7f02004f;
        public static final int holo_red_btn_check_on_disabled_holo_dark=0x7f020050;
        public static final int holo_red_btn_check_on_focused_holo_dark=0x7f020051;
        public static final int holo_red_btn_check_on_holo_dark=0x7f020052;
        public static final int holo_red_btn_check_on_pressed_holo_dark=0x7f020053;
        public static final int holo_red_btn_default_disabled_focused_holo_dark=0x7f020054;
        public static final int holo_red_btn_default_disabled_holo_dark=0x7f020055;
        public static final int holo_red_btn_default_focused_holo_dark=0x7f020056;
        public static final int holo_red_btn_default_holo_dark=0x7f020057;
        public static final int holo_red_btn_default_normal_holo_dark=0x7f020058;
        public static final int holo_red_btn_default_pressed_holo_dark=0x7f020059;
        public static final int holo_red_btn_radio_holo_dark=0x7f02005a;
        public static final int holo_red_btn_radio_off_disabled_focused_holo_dark=0x7f02005b;
        public static final int holo_red_btn_radio_off_disabled_holo_dark=0x7f02005c;
        public static final int holo_red_btn_radio_off_focused_holo_dark=0x7f02005d;
        public static final int holo_red_btn_radio_off_holo_dark=0x7f02005e;
        public static final int holo_red_btn_radio_off_pressed_holo_dark=0x7f02005f;
        public static final int holo_red_btn_radio_on_disabled_focused_holo_dark=0x7f020060;
        public static final int holo_red_btn_radio_on_disabled_holo_dark=0x7f020061;
        public static final int holo_red_btn_radio_on_focused_holo_dark=0x7f020062;
        public static final int holo_red_btn_radio_on_holo_dark=0x7f020063;
        public static final int holo_red_btn_radio_on_pressed_holo_dark=0x7f020064;
        public static final int holo_red_btn_toggle_holo_dark=0x7f020065;
        public static final int holo_red_btn_toggle_off_disabled_focused_holo_dark=0x7f020066;
        public static final int holo_red_btn_toggle_off_disabled_holo_dark=0x7f020067;
        public static final int holo_red_btn_toggle_off_focused_holo_dark=0x7f020068;
        public static final int holo_red_btn_toggle_off_normal_holo_dark=0x7f020069;
        public static final int holo_red_btn_toggle_off_pressed_holo_dark=0x7f02006a;
        public static final int holo_red_btn_toggle_on_disabled_focused_holo_dark=0x7f02006b;
        public static final int holo_red_btn_toggle_on_disabled_holo_dark=0x7f02006c;
        public static final int holo_red_btn_toggle_on_focused_holo_dark=0x7f02006d;
        public static final int holo_red_btn_toggle_on_normal_holo_dark=0x7f02006e;
        public static final int holo_red_btn_toggle_on_pressed_holo_dark=0x7f02006f;
        public static final int holo_red_edit_text_holo_dark=0x7f020070;
        public static final int holo_red_fastscroll_thumb_default_holo=0x7f020071;
        public static final int holo_red_fastscroll_thumb_holo=0x7f020072;
        public static final int holo_red_fastscroll_thumb_pressed_holo=0x7f020073;
        public static final int holo_red_list_activated_holo=0x7f020074;
        public static final int holo_red_list_focused_holo=0x7f020075;
        public static final int holo_red_list_longpressed_holo=0x7f020076;
        public static final int holo_red_list_pressed_holo_dark=0x7f020077;
        public static final int holo_red_list_selector_background_transition_holo_dark=0x7f020078;
        public static final int holo_red_list_selector_disabled_holo_dark=0x7f020079;
        public static final int holo_red_list_selector_holo_dark=0x7f02007a;
        public static final int holo_red_spinner_background_holo_dark=0x7f02007b;
        public static final int holo_red_spinner_default_holo_dark=0x7f02007c;
        public static final int holo_red_spinner_disabled_holo_dark=0x7f02007d;
        public static final int holo_red_spinner_focused_holo_dark=0x7f02007e;
        public static final int holo_red_spinner_pressed_holo_dark=0x7f02007f;
        public static final int holo_red_textfield_activated_holo_dark=0x7f020080;
        public static final int holo_red_textfield_default_holo_dark=0x7f020081;
        public static final int holo_red_textfield_disabled_focused_holo_dark=0x7f020082;
        public static final int holo_red_textfield_disabled_holo_dark=0x7f020083;
        public static final int holo_red_textfield_focused_holo_dark=0x7f020084;
        public static final int holo_violet_ab_transparent_example=0x7f020085;
        public static final int holo_violet_activated_background_holo_dark=0x7f020086;
        public static final int holo_violet_btn_check_holo_dark=0x7f020087;
        public static final int holo_violet_btn_check_off_disabled_focused_holo_dark=0x7f020088;
        public static final int holo_violet_btn_check_off_disabled_holo_dark=0x7f020089;
        public static final int holo_violet_btn_check_off_focused_holo_dark=0x7f02008a;
        public static final int holo_violet_btn_check_off_holo_dark=0x7f02008b;
        public static final int holo_violet_btn_check_off_pressed_holo_dark=0x7f02008c;
        public static final int holo_violet_btn_check_on_disabled_focused_holo_dark=0x7f02008d;
        public static final int holo_violet_btn_check_on_disabled_holo_dark=0x7f02008e;
        public static final int holo_violet_btn_check_on_focused_holo_dark=0x7f02008f;
        public static final int holo_violet_btn_check_on_holo_dark=0x7f020090;
        public static final int holo_violet_btn_check_on_pressed_holo_dark=0x7f020091;
        public static final int holo_violet_btn_default_disabled_focused_holo_dark=0x7f020092;
        public static final int holo_violet_btn_default_disabled_holo_dark=0x7f020093;
        public static final int holo_violet_btn_default_focused_holo_dark=0x7f020094;
        public static final int holo_violet_btn_default_holo_dark=0x7f020095;
        public static final int holo_violet_btn_default_normal_holo_dark=0x7f020096;
        public static final int holo_violet_btn_default_pressed_holo_dark=0x7f020097;
        public static final int holo_violet_btn_radio_holo_dark=0x7f020098;
        public static final int holo_violet_btn_radio_off_disabled_focused_holo_dark=0x7f020099;
        public static final int holo_violet_btn_radio_off_disabled_holo_dark=0x7f02009a;
        public static final int holo_violet_btn_radio_off_focused_holo_dark=0x7f02009b;
        public static final int holo_violet_btn_radio_off_holo_dark=0x7f02009c;
        public static final int holo_violet_btn_radio_off_pressed_holo_dark=0x7f02009d;
        public static final int holo_violet_btn_radio_on_disabled_focused_holo_dark=0x7f02009e;
        public static final int holo_violet_btn_radio_on_disabled_holo_dark=0x7f02009f;
        public static final int holo_violet_btn_radio_on_focused_holo_dark=0x7f0200a0;
        public static final int holo_violet_btn_radio_on_holo_dark=0x7f0200a1;
        public static final int holo_violet_btn_radio_on_pressed_holo_dark=0x7f0200a2;
        public static final int holo_violet_btn_toggle_holo_dark=0x7f0200a3;
        public static final int holo_violet_btn_toggle_off_disabled_focused_holo_dark=0x7f0200a4;
        public static final int holo_violet_btn_toggle_off_disabled_holo_dark=0x7f0200a5;
        public static final int holo_violet_btn_toggle_off_focused_holo_dark=0x7f0200a6;
        public static final int holo_violet_btn_toggle_off_normal_holo_dark=0x7f0200a7;
        public static final int holo_violet_btn_toggle_off_pressed_holo_dark=0x7f0200a8;
        public static final int holo_violet_btn_toggle_on_disabled_focused_holo_dark=0x7f0200a9;
        public static final int holo_violet_btn_toggle_on_disabled_holo_dark=0x7f0200aa;
        public static final int holo_violet_btn_toggle_on_focused_holo_dark=0x7f0200ab;
        public static final int holo_violet_btn_toggle_on_normal_holo_dark=0x7f0200ac;
        public static final int holo_violet_btn_toggle_on_pressed_holo_dark=0x7f0200ad;
        public static final int holo_violet_edit_text_holo_dark=0x7f0200ae;
        public static final int holo_violet_fastscroll_thumb_default_holo=0x7f0200af;
        public static final int holo_violet_fastscroll_thumb_holo=0x7f0200b0;
        public static final int holo_violet_fastscroll_thumb_pressed_holo=0x7f0200b1;
        public static final int holo_violet_list_activated_holo=0x7f0200b2;
        public static final int holo_violet_list_focused_holo=0x7f0200b3;
        public static final int holo_violet_list_longpressed_holo=0x7f0200b4;
        public static final int holo_violet_list_pressed_holo_dark=0x7f0200b5;
        public static final int holo_violet_list_selector_background_transition_holo_dark=0x7f0200b6;
        public static final int holo_violet_list_selector_disabled_holo_dark=0x7f0200b7;
        public static final int holo_violet_list_selector_holo_dark=0x7f0200b8;
        public static final int holo_violet_spinner_background_holo_dark=0x7f0200b9;
        public static final int holo_violet_spinner_default_holo_dark=0x7f0200ba;
        public static final int holo_violet_spinner_disabled_holo_dark=0x7f0200bb;
        public static final int holo_violet_spinner_focused_holo_dark=0x7f0200bc;
        public static final int holo_violet_spinner_pressed_holo_dark=0x7f0200bd;
        public static final int holo_violet_textfield_activated_holo_dark=0x7f0200be;
        public static final int holo_violet_textfield_default_holo_dark=0x7f0200bf;
        public static final int holo_violet_textfield_disabled_focused_holo_dark=0x7f0200c0;
        public static final int holo_violet_textfield_disabled_holo_dark=0x7f0200c1;
        public static final int holo_violet_textfield_focused_holo_dark=0x7f0200c2;
        public static final int ic_action_about=0x7f0200c3;
        public static final int ic_action_connect=0x7f0200c4;
        public static final int ic_action_save=0x7f0200c5;
        public static final int ic_action_settings=0x7f0200c6;
        public static final int ic_connected=0x7f0200c7;
        public static final int ic_content_new=0x7f0200c8;
        public static final int ic_cross=0x7f0200c9;
        public static final int ic_cross_focused_blue=0x7f0200ca;
        public static final int ic_cross_pressed_blue=0x7f0200cb;
        public static final int ic_disconnected=0x7f0200cc;
        public static final int ic_menu_add=0x7f0200cd;
        public static final int ic_menu_agenda=0x7f0200ce;
        public static final int ic_menu_allfriends=0x7f0200cf;
        public static final int ic_menu_delete=0x7f0200d0;
        public static final int ic_menu_end_conversation=0x7f0200d1;
        public static final int ic_menu_exit=0x7f0200d2;
        public static final int ic_menu_go=0x7f0200d3;
        public static final int ic_menu_help=0x7f0200d4;
        public static final int ic_menu_home=0x7f0200d5;
        public static final int ic_menu_info_details=0x7f0200d6;
        public static final int ic_menu_myplaces=0x7f0200d7;
        public static final int ic_menu_preferences=0x7f0200d8;
        public static final int ic_menu_refresh=0x7f0200d9;
        public static final int ic_menu_start_conversation=0x7f0200da;
        public static final int la_edit_text=0x7f0200db;
        public static final int logo=0x7f0200dc;
        public static final int sel_blue=0x7f0200dd;
        public static final int sel_button=0x7f0200de;
        public static final int sel_button_add_blue=0x7f0200df;
        public static final int sel_button_color_blue=0x7f0200e0;
        public static final int sel_button_color_green=0x7f0200e1;
        public static final int sel_button_color_grey=0x7f0200e2;
        public static final int sel_button_color_red=0x7f0200e3;
        public static final int sel_button_translate=0x7f0200e4;
        public static final int sel_edit_text=0x7f0200e5;
        public static final int sel_green=0x7f0200e6;
        public static final int sel_grey=0x7f0200e7;
        public static final int sel_list_blue=0x7f0200e8;
        public static final int sel_list_green=0x7f0200e9;
        public static final int sel_list_grey=0x7f0200ea;
        public static final int sel_list_red=0x7f0200eb;
        public static final int sel_red=0x7f0200ec;
        public static final int shape_blue_back=0x7f0200ed;
        public static final int shape_buttons_bar=0x7f0200ee;
        public static final int shape_dark_dialog_glass=0x7f0200ef;
        public static final int shape_dark_glass=0x7f0200f0;
        public static final int shape_dark_glass_holo=0x7f0200f1;
        public static final int shape_dark_glass_holo_green=0x7f0200f2;
        public static final int shape_dark_glass_holo_red=0x7f0200f3;
        public static final int shape_dark_glass_holo_violet=0x7f0200f4;
        public static final int shape_edit_text=0x7f0200f5;
        public static final int shape_light_glass=0x7f0200f6;
        public static final int shape_sel_blue=0x7f0200f7;
        public static final int shape_sel_green=0x7f0200f8;
        public static final int shape_sel_grey=0x7f0200f9;
        public static final int shape_sel_list_blue=0x7f0200fa;
        public static final int shape_sel_list_green=0x7f0200fb;
        public static final int shape_sel_list_grey=0x7f0200fc;
        public static final int shape_sel_list_red=0x7f0200fd;
        public static final int shape_sel_red=0x7f0200fe;
        public static final int shape_title_bar=0x7f0200ff;
        public static final int shape_title_bar_holo=0x7f020100;
        public static final int shape_very_dark_glass=0x7f020101;
        public static final int shape_white_back=0x7f020102;
        public static final int translate=0x7f020103;
        public static final int translate_focused=0x7f020104;
        public static final int translate_pressed=0x7f020105;
        public static final int vpi__tab_indicator=0x7f020106;
        public static final int vpi__tab_selected_focused_holo=0x7f020107;
        public static final int vpi__tab_selected_holo=0x7f020108;
        public static final int vpi__tab_selected_pressed_holo=0x7f020109;
        public static final int vpi__tab_unselected_focused_holo=0x7f02010a;
        public static final int vpi__tab_unselected_holo=0x7f02010b;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02010c;
    }
    public static final class id {
        public static final int about_text=0x7f040005;
        public static final int btnDonate=0x7f040007;
        public static final int btnMail=0x7f040008;
        public static final int btnSend=0x7f04000d;
        public static final int btnTranslate=0x7f04000b;
        public static final int chatButtonsBar=0x7f04000a;
        public static final int chp_title_nick=0x7f040014;
        public static final int chp_title_server=0x7f040015;
        public static final int ci_edit_layout=0x7f04001b;
        public static final int cmdEditText=0x7f04001a;
        public static final int cmdLabel=0x7f040019;
        public static final int connectionInfoMain=0x7f040030;
        public static final int connectionsLabel=0x7f040016;
        public static final int editAlternativeNicknameText=0x7f040021;
        public static final int editButtonsBar=0x7f040006;
        public static final int editCommandsText=0x7f04002f;
        public static final int editInformationNameText=0x7f04001d;
        public static final int editLabe20=0x7f04002c;
        public static final int editLabel1=0x7f04001c;
        public static final int editLabel10=0x7f04002e;
        public static final int editLabel2=0x7f04001e;
        public static final int editLabel3=0x7f040020;
        public static final int editLabel4=0x7f040022;
        public static final int editLabel5=0x7f040024;
        public static final int editLabel6=0x7f040026;
        public static final int editLabel7=0x7f040028;
        public static final int editLabel9=0x7f04002a;
        public static final int editNicknameText=0x7f04001f;
        public static final int editPassText=0x7f04002b;
        public static final int editPortText=0x7f040027;
        public static final int editRealnameText=0x7f040023;
        public static final int editServerPassText=0x7f04002d;
        public static final int editServerURLText=0x7f040025;
        public static final int horizontal=0x7f040000;
        public static final int ic_title_connection=0x7f040013;
        public static final int indicator=0x7f04000e;
        public static final int layout_root=0x7f040018;
        public static final int mainPanel=0x7f040009;
        public static final int menu_about=0x7f04003c;
        public static final int menu_ce_connect=0x7f040038;
        public static final int menu_ce_save=0x7f040039;
        public static final int menu_pref=0x7f04003b;
        public static final int menu_save=0x7f04003a;
        public static final int msgContent=0x7f040012;
        public static final int msgEditText=0x7f04000c;
        public static final int msgNickname=0x7f040011;
        public static final int msgTimeStamp=0x7f040010;
        public static final int none=0x7f040002;
        public static final int pager=0x7f04000f;
        public static final int portLabel=0x7f040034;
        public static final int rowConnectionNameText=0x7f040031;
        public static final int rowServerPortText=0x7f040035;
        public static final int rowServerURLText=0x7f040033;
        public static final int spinnerCharset=0x7f040029;
        public static final int title_plus=0x7f040017;
        public static final int title_text=0x7f040036;
        public static final int triangle=0x7f040003;
        public static final int underline=0x7f040004;
        public static final int urlLabel=0x7f040032;
        public static final int users_list=0x7f040037;
        public static final int vertical=0x7f040001;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f070000;
        public static final int default_title_indicator_footer_indicator_style=0x7f070001;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int chat_panel=0x7f030001;
        public static final int chat_row=0x7f030002;
        public static final int chp_window_title=0x7f030003;
        public static final int ci_window_title=0x7f030004;
        public static final int cmd_dialog=0x7f030005;
        public static final int connection_info_edit=0x7f030006;
        public static final int connection_info_list=0x7f030007;
        public static final int connection_info_row=0x7f030008;
        public static final int item_list=0x7f030009;
        public static final int preferences=0x7f03000a;
        public static final int title_bar=0x7f03000b;
        public static final int users_list=0x7f03000c;
        public static final int vpi__tab=0x7f03000d;
    }
    public static final class menu {
        public static final int menu_cie=0x7f0c0000;
        public static final int menu_cil=0x7f0c0001;
    }
    public static final class string {
        public static final int about_donate_btn=0x7f0a0005;
        public static final int about_feedback_btn=0x7f0a0006;
        public static final int about_link=0x7f0a0000;
        public static final int about_mail=0x7f0a0002;
        public static final int about_subject=0x7f0a0003;
        public static final int about_text=0x7f0a0001;
        public static final int about_title=0x7f0a0004;
        public static final int alternative_nickname=0x7f0a0054;
        public static final int app_name=0x7f0a0093;
        public static final int btn_Save=0x7f0a004f;
        public static final int btn_cancel=0x7f0a0091;
        public static final int btn_connect=0x7f0a0060;
        public static final int btn_connection_info=0x7f0a004b;
        public static final int btn_join=0x7f0a000b;
        public static final int btn_no=0x7f0a0090;
        public static final int btn_reconnect=0x7f0a0092;
        public static final int btn_send=0x7f0a0007;
        public static final int btn_translate=0x7f0a0019;
        public static final int btn_yes=0x7f0a008f;
        public static final int cat_channels=0x7f0a0089;
        public static final int cat_notifications=0x7f0a0073;
        public static final int cat_themes=0x7f0a008d;
        public static final int cat_toasts=0x7f0a007c;
        public static final int channel_name=0x7f0a000a;
        public static final int channels_hisotry_expiration_title=0x7f0a0087;
        public static final int channels_hisotry_summary=0x7f0a0086;
        public static final int channels_hisotry_title=0x7f0a0085;
        public static final int channels_history_expiration_summary=0x7f0a0088;
        public static final int char_set=0x7f0a0065;
        public static final int charset_prompt=0x7f0a0066;
        public static final int cmd_alt_nickname=0x7f0a0043;
        public static final int cmd_alt_nickname_title=0x7f0a0042;
        public static final int cmd_join_empty=0x7f0a0015;
        public static final int commands_on_start=0x7f0a006d;
        public static final int commands_on_start_hint=0x7f0a006f;
        public static final int date_format=0x7f0a0008;
        public static final int default_theme=0x7f0a008e;
        public static final int delete_question=0x7f0a006c;
        public static final int delete_title=0x7f0a006b;
        public static final int disconnect_notifications_summary=0x7f0a0084;
        public static final int disconnect_notifications_title=0x7f0a0083;
        public static final int empty_desc=0x7f0a0094;
        public static final int empty_values=0x7f0a0063;
        public static final int exit_question=0x7f0a002f;
        public static final int expiration_time_default=0x7f0a008a;
        public static final int information_name=0x7f0a0052;
        public static final int label_join=0x7f0a000c;
        public static final int langs_list_title=0x7f0a003b;
        public static final int led_summary=0x7f0a0079;
        public static final int led_title=0x7f0a0078;
        public static final int menu_about=0x7f0a0068;
        public static final int menu_close_conversation=0x7f0a003c;
        public static final int menu_close_current_channel=0x7f0a0013;
        public static final int menu_connect=0x7f0a0064;
        public static final int menu_copy=0x7f0a003f;
        public static final int menu_copy_username=0x7f0a0040;
        public static final int menu_delete=0x7f0a004e;
        public static final int menu_exit=0x7f0a0012;
        public static final int menu_insert=0x7f0a004d;
        public static final int menu_join=0x7f0a000e;
        public static final int menu_prv_conv=0x7f0a0024;
        public static final int menu_reconnect=0x7f0a0011;
        public static final int menu_save_to_sd=0x7f0a000f;
        public static final int menu_speak=0x7f0a0018;
        public static final int menu_switch_channel=0x7f0a0010;
        public static final int menu_translate=0x7f0a0017;
        public static final int message_quick_summary=0x7f0a0082;
        public static final int message_quick_title=0x7f0a0081;
        public static final int new_channel=0x7f0a003d;
        public static final int new_msg_other_channel_1=0x7f0a002d;
        public static final int new_msg_other_channel_2=0x7f0a002e;
        public static final int new_priv_msg=0x7f0a002c;
        public static final int nick_changed=0x7f0a0048;
        public static final int nickname=0x7f0a0053;
        public static final int nicknames_in_use=0x7f0a0039;
        public static final int nickserv_login=0x7f0a0069;
        public static final int nickserv_password=0x7f0a006a;
        public static final int no_conections=0x7f0a004c;
        public static final int notification_disconnected_content=0x7f0a0071;
        public static final int notification_disconnected_title=0x7f0a0070;
        public static final int notification_msg_rcv=0x7f0a0037;
        public static final int notification_msg_rcv_title=0x7f0a0038;
        public static final int notifications_summary=0x7f0a0077;
        public static final int notifications_title=0x7f0a0076;
        public static final int port_range_error=0x7f0a0061;
        public static final int port_range_error_title=0x7f0a0062;
        public static final int pref_title=0x7f0a0072;
        public static final int preferences=0x7f0a0067;
        public static final int quit_msg=0x7f0a0035;
        public static final int real_name=0x7f0a0055;
        public static final int recent_channels=0x7f0a003e;
        public static final int reconnect_question=0x7f0a0031;
        public static final int reconnect_title=0x7f0a0030;
        public static final int req_c_name=0x7f0a005b;
        public static final int req_nickname=0x7f0a005c;
        public static final int req_server_port=0x7f0a005e;
        public static final int req_server_url=0x7f0a005d;
        public static final int required_title=0x7f0a005a;
        public static final int ringtone_summary=0x7f0a007b;
        public static final int ringtone_title=0x7f0a007a;
        public static final int root_channel_name=0x7f0a0023;
        public static final int row_port=0x7f0a0058;
        public static final int row_url=0x7f0a0059;
        public static final int saved_to_sd=0x7f0a004a;
        public static final int sd_unavailable=0x7f0a0049;
        public static final int server_nickanme=0x7f0a0009;
        public static final int server_pass=0x7f0a006e;
        public static final int server_port=0x7f0a0057;
        public static final int server_url=0x7f0a0056;
        public static final int status_connected=0x7f0a001e;
        public static final int status_connecting=0x7f0a001f;
        public static final int status_connection=0x7f0a001d;
        public static final int status_disconnected=0x7f0a0020;
        public static final int status_nickname=0x7f0a001c;
        public static final int themes_summary=0x7f0a008c;
        public static final int themes_title=0x7f0a008b;
        public static final int title_add_connection=0x7f0a0050;
        public static final int title_choose_translate_operation=0x7f0a001a;
        public static final int title_connections=0x7f0a005f;
        public static final int title_context_chat_panel=0x7f0a001b;
        public static final int title_edit_connection=0x7f0a0051;
        public static final int title_join=0x7f0a000d;
        public static final int title_pick_channel=0x7f0a0014;
        public static final int title_private_conv=0x7f0a0021;
        public static final int title_usesrs_list=0x7f0a0022;
        public static final int topic_title=0x7f0a0041;
        public static final int translate_failed_speak=0x7f0a002a;
        public static final int translate_failed_translate=0x7f0a0028;
        public static final int translate_progress_get_languages=0x7f0a0025;
        public static final int translate_progress_get_languages_failed=0x7f0a0026;
        public static final int translate_progress_speak=0x7f0a0029;
        public static final int translate_progress_translate=0x7f0a0027;
        public static final int translate_speaking=0x7f0a002b;
        public static final int traslate_empty_selection=0x7f0a0016;
        public static final int unknown_host=0x7f0a003a;
        public static final int user_channel_info_summary=0x7f0a0080;
        public static final int user_channel_info_title=0x7f0a007f;
        public static final int user_joined=0x7f0a0034;
        public static final int user_joined_msg=0x7f0a0044;
        public static final int user_kicked_msg=0x7f0a0046;
        public static final int user_left_channel=0x7f0a0032;
        public static final int user_left_msg=0x7f0a0045;
        public static final int user_quick_summary=0x7f0a007e;
        public static final int user_quick_title=0x7f0a007d;
        public static final int user_quit=0x7f0a0033;
        public static final int user_quit_msg=0x7f0a0047;
        public static final int users_ban=0x7f0a0097;
        public static final int users_btn_kick=0x7f0a009e;
        public static final int users_group_normal=0x7f0a009a;
        public static final int users_group_op=0x7f0a0099;
        public static final int users_group_voice=0x7f0a009b;
        public static final int users_kick=0x7f0a0098;
        public static final int users_kick_reason=0x7f0a009d;
        public static final int users_kick_title=0x7f0a009c;
        public static final int users_list=0x7f0a0095;
        public static final int users_list_empty=0x7f0a0036;
        public static final int users_priv=0x7f0a0096;
        public static final int vibrate_summary=0x7f0a0075;
        public static final int vibrate_title=0x7f0a0074;
    }
    public static final class style {
        public static final int AutoCompleteTextViewHolo_Green=0x7f090007;
        public static final int AutoCompleteTextViewHolo_Red=0x7f090013;
        public static final int AutoCompleteTextViewHolo_Violet=0x7f09001f;
        public static final int Blue=0x7f090036;
        public static final int ButtonAddBlue=0x7f09005f;
        public static final int ButtonBlue=0x7f090060;
        public static final int ButtonGreen=0x7f090062;
        public static final int ButtonGrey=0x7f090063;
        public static final int ButtonHolo_Green=0x7f090008;
        public static final int ButtonHolo_Red=0x7f090014;
        public static final int ButtonHolo_Violet=0x7f090020;
        public static final int ButtonRed=0x7f090061;
        public static final int ChatListView=0x7f090058;
        public static final int ChatListViewBlue=0x7f09005b;
        public static final int ChatListViewGreen=0x7f090059;
        public static final int ChatListViewGrey=0x7f09005a;
        public static final int ChatListViewICS=0x7f09005d;
        public static final int ChatListViewICSRed=0x7f09005e;
        public static final int ChatListViewRed=0x7f09005c;
        public static final int ChatPanelActionBar=0x7f09002d;
        public static final int ConnectionsListViewBlue=0x7f090052;
        public static final int ConnectionsListViewGreen=0x7f090055;
        public static final int ConnectionsListViewGrey=0x7f090056;
        public static final int ConnectionsListViewICS=0x7f090053;
        public static final int ConnectionsListViewICSGreen=0x7f09000c;
        public static final int ConnectionsListViewICSRed=0x7f090018;
        public static final int ConnectionsListViewICSViolet=0x7f090024;
        public static final int ConnectionsListViewRed=0x7f090054;
        public static final int Dark=0x7f09003e;
        public static final int DialogTheme=0x7f090069;
        public static final int Green=0x7f090032;
        public static final int Holo_Green=0x7f09000e;
        public static final int Holo_Green_ActionBar=0x7f09006b;
        public static final int Holo_Red=0x7f09001a;
        public static final int Holo_Red_ActionBar=0x7f09006a;
        public static final int Holo_Violet=0x7f090026;
        public static final int Holo_Violet_ActionBar=0x7f09006c;
        public static final int ImageButtonHolo_Green=0x7f090009;
        public static final int ImageButtonHolo_Red=0x7f090015;
        public static final int ImageButtonHolo_Violet=0x7f090021;
        public static final int MyActionBar=0x7f09002c;
        public static final int PlainBlue=0x7f090046;
        public static final int PlainYellow=0x7f09004a;
        public static final int PrefListView=0x7f090057;
        public static final int Red=0x7f09003a;
        public static final int SpinnerHolo_Green=0x7f09000a;
        public static final int SpinnerHolo_Red=0x7f090016;
        public static final int SpinnerHolo_Violet=0x7f090022;
        public static final int TextAppearance_TabPageIndicator=0x7f090006;
        public static final int Theme_Blue_ChatPanel=0x7f090037;
        public static final int Theme_Blue_ConnectionInfo=0x7f090038;
        public static final int Theme_Blue_ConnectionInfoEdit=0x7f090039;
        public static final int Theme_ButtonsBarBackground=0x7f09004f;
        public static final int Theme_ColoredLabels=0x7f090051;
        public static final int Theme_Dark_ChatPanel=0x7f09003f;
        public static final int Theme_Dark_ConnectionInfo=0x7f090040;
        public static final int Theme_Dark_ConnectionInfoEdit=0x7f090041;
        public static final int Theme_Form=0x7f090050;
        public static final int Theme_Green_ChatPanel=0x7f090033;
        public static final int Theme_Green_ConnectionInfo=0x7f090034;
        public static final int Theme_Green_ConnectionInfoEdit=0x7f090035;
        public static final int Theme_ICS=0x7f09002e;
        public static final int Theme_ICS_ChatPanel=0x7f09002f;
        public static final int Theme_ICS_ConnectionInfo=0x7f090030;
        public static final int Theme_ICS_ConnectionInfoEdit=0x7f090031;
        public static final int Theme_ICS_Green=0x7f09000f;
        public static final int Theme_ICS_Green_ChatPanel=0x7f090010;
        public static final int Theme_ICS_Green_ConnectionInfo=0x7f090011;
        public static final int Theme_ICS_Green_ConnectionInfoEdit=0x7f090012;
        public static final int Theme_ICS_Red=0x7f09001b;
        public static final int Theme_ICS_Red_ChatPanel=0x7f09001c;
        public static final int Theme_ICS_Red_ConnectionInfo=0x7f09001d;
        public static final int Theme_ICS_Red_ConnectionInfoEdit=0x7f09001e;
        public static final int Theme_ICS_Violet=0x7f090027;
        public static final int Theme_ICS_Violet_ChatPanel=0x7f090028;
        public static final int Theme_ICS_Violet_ConnectionInfo=0x7f090029;
        public static final int Theme_ICS_Violet_ConnectionInfoEdit=0x7f09002a;
        public static final int Theme_IrcDroid=0x7f09002b;
        public static final int Theme_PageIndicatorDefaults=0x7f090000;
        public static final int Theme_PlainBlue_ChatPanel=0x7f090047;
        public static final int Theme_PlainBlue_ConnectionInfo=0x7f090048;
        public static final int Theme_PlainBlue_ConnectionInfoEdit=0x7f090049;
        public static final int Theme_PlainYellow_ChatPanel=0x7f09004b;
        public static final int Theme_PlainYellow_ConnectionInfo=0x7f09004c;
        public static final int Theme_PlainYellow_ConnectionInfoEdit=0x7f09004d;
        public static final int Theme_Red_ChatPanel=0x7f09003b;
        public static final int Theme_Red_ConnectionInfo=0x7f09003c;
        public static final int Theme_Red_ConnectionInfoEdit=0x7f09003d;
        public static final int Theme_TitleBackground=0x7f09004e;
        public static final int Theme_White_ChatPanel=0x7f090043;
        public static final int Theme_White_ConnectionInfo=0x7f090044;
        public static final int Theme_White_ConnectionInfoEdit=0x7f090045;
        public static final int ToggleHolo_Green=0x7f09000b;
        public static final int ToggleHolo_Red=0x7f090017;
        public static final int ToggleHolo_Violet=0x7f090023;
        public static final int White=0x7f090042;
        public static final int Widget=0x7f090001;
        public static final int Widget_CirclePageIndicator=0x7f090002;
        public static final int Widget_MyTitlepageIndicatorBlue=0x7f090067;
        public static final int Widget_MyTitlepageIndicatorGreen=0x7f090064;
        public static final int Widget_MyTitlepageIndicatorGrey=0x7f090065;
        public static final int Widget_MyTitlepageIndicatorICS=0x7f090068;
        public static final int Widget_MyTitlepageIndicatorICSGreen=0x7f09000d;
        public static final int Widget_MyTitlepageIndicatorICSRed=0x7f090019;
        public static final int Widget_MyTitlepageIndicatorICSViolet=0x7f090025;
        public static final int Widget_MyTitlepageIndicatorRed=0x7f090066;
        public static final int Widget_TabPageIndicator=0x7f090004;
        public static final int Widget_TabPageIndicator_Text=0x7f090005;
        public static final int Widget_TitlePageIndicator=0x7f090003;
    }
    public static final class styleable {
        /** Attributes that can be used with a CirclePageIndicator.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #CirclePageIndicator_centered pl.elnovel.ircdroid:centered}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_fillColor pl.elnovel.ircdroid:fillColor}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_orientation pl.elnovel.ircdroid:orientation}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_pageColor pl.elnovel.ircdroid:pageColor}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_radius pl.elnovel.ircdroid:radius}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_snap pl.elnovel.ircdroid:snap}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_strokeColor pl.elnovel.ircdroid:strokeColor}</code></td><td></td></tr>
    <tr><td><code>{@link #CirclePageIndicator_strokeWidth pl.elnovel.ircdroid:strokeWidth}</code></td><td></td></tr>
    </table>
    @see #CirclePageIndicator_centered
    @see #CirclePageIndicator_fillColor
    @see #CirclePageIndicator_orientation
    @see #CirclePageIndicator_pageColor
    @see #CirclePageIndicator_radius
    @see #CirclePageIndicator_snap
    @see #CirclePageIndicator_strokeColor
    @see #CirclePageIndicator_strokeWidth
         */
        public static final int[] CirclePageIndicator = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#centered}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
@attr name pl.elnovel.ircdroid:centered
         */
        public static final int CirclePageIndicator_centered = 0;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#fillColor}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
@attr name pl.elnovel.ircdroid:fillColor
         */
        public static final int CirclePageIndicator_fillColor = 1;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#orientation}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
@attr name pl.elnovel.ircdroid:orientation
         */
        public static final int CirclePageIndicator_orientation = 3;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#pageColor}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
@attr name pl.elnovel.ircdroid:pageColor
         */
        public static final int CirclePageIndicator_pageColor = 2;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#radius}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
@attr name pl.elnovel.ircdroid:radius
         */
        public static final int CirclePageIndicator_radius = 4;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#snap}
  attribute's value can be found in the {@link #CirclePageIndicator} array.

@attr name pl.elnovel.ircdroid:snap
         */
        public static final int CirclePageIndicator_snap = 5;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#strokeColor}
  attribute's value can be found in the {@link #CirclePageIndicator} array.

@attr name pl.elnovel.ircdroid:strokeColor
         */
        public static final int CirclePageIndicator_strokeColor = 6;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#strokeWidth}
  attribute's value can be found in the {@link #CirclePageIndicator} array.

@attr name pl.elnovel.ircdroid:strokeWidth
         */
        public static final int CirclePageIndicator_strokeWidth = 7;
        /** Attributes that can be used with a TitlePageIndicator.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #TitlePageIndicator_clipPadding pl.elnovel.ircdroid:clipPadding}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_footerColor pl.elnovel.ircdroid:footerColor}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_footerIndicatorHeight pl.elnovel.ircdroid:footerIndicatorHeight}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_footerIndicatorStyle pl.elnovel.ircdroid:footerIndicatorStyle}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_footerIndicatorUnderlinePadding pl.elnovel.ircdroid:footerIndicatorUnderlinePadding}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_footerLineHeight pl.elnovel.ircdroid:footerLineHeight}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_footerPadding pl.elnovel.ircdroid:footerPadding}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_selectedBold pl.elnovel.ircdroid:selectedBold}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_selectedColor pl.elnovel.ircdroid:selectedColor}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_textColor pl.elnovel.ircdroid:textColor}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_textSize pl.elnovel.ircdroid:textSize}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_titlePadding pl.elnovel.ircdroid:titlePadding}</code></td><td></td></tr>
    <tr><td><code>{@link #TitlePageIndicator_topPadding pl.elnovel.ircdroid:topPadding}</code></td><td></td></tr>
    </table>
    @see #TitlePageIndicator_clipPadding
    @see #TitlePageIndicator_footerColor
    @see #TitlePageIndicator_footerIndicatorHeight
    @see #TitlePageIndicator_footerIndicatorStyle
    @see #TitlePageIndicator_footerIndicatorUnderlinePadding
    @see #TitlePageIndicator_footerLineHeight
    @see #TitlePageIndicator_footerPadding
    @see #TitlePageIndicator_selectedBold
    @see #TitlePageIndicator_selectedColor
    @see #TitlePageIndicator_textColor
    @see #TitlePageIndicator_textSize
    @see #TitlePageIndicator_titlePadding
    @see #TitlePageIndicator_topPadding
         */
        public static final int[] TitlePageIndicator = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018
        };
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#clipPadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
@attr name pl.elnovel.ircdroid:clipPadding
         */
        public static final int TitlePageIndicator_clipPadding = 0;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#footerColor}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:footerColor
         */
        public static final int TitlePageIndicator_footerColor = 1;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#footerIndicatorHeight}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:footerIndicatorHeight
         */
        public static final int TitlePageIndicator_footerIndicatorHeight = 4;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#footerIndicatorStyle}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
@attr name pl.elnovel.ircdroid:footerIndicatorStyle
         */
        public static final int TitlePageIndicator_footerIndicatorStyle = 3;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#footerIndicatorUnderlinePadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:footerIndicatorUnderlinePadding
         */
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#footerLineHeight}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:footerLineHeight
         */
        public static final int TitlePageIndicator_footerLineHeight = 2;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#footerPadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:footerPadding
         */
        public static final int TitlePageIndicator_footerPadding = 6;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#selectedBold}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:selectedBold
         */
        public static final int TitlePageIndicator_selectedBold = 8;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#selectedColor}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:selectedColor
         */
        public static final int TitlePageIndicator_selectedColor = 7;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#textColor}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:textColor
         */
        public static final int TitlePageIndicator_textColor = 9;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#textSize}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:textSize
         */
        public static final int TitlePageIndicator_textSize = 10;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#titlePadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:titlePadding
         */
        public static final int TitlePageIndicator_titlePadding = 11;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#topPadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.

@attr name pl.elnovel.ircdroid:topPadding
         */
        public static final int TitlePageIndicator_topPadding = 12;
        /** Attributes that can be used with a ViewPagerIndicator.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle pl.elnovel.ircdroid:vpiCirclePageIndicatorStyle}</code></td><td></td></tr>
    <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle pl.elnovel.ircdroid:vpiTabPageIndicatorStyle}</code></td><td></td></tr>
    <tr><td><code>{@link #ViewPagerIndicator_vpiTabTextStyle pl.elnovel.ircdroid:vpiTabTextStyle}</code></td><td></td></tr>
    <tr><td><code>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle pl.elnovel.ircdroid:vpiTitlePageIndicatorStyle}</code></td><td></td></tr>
    </table>
    @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
    @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
    @see #ViewPagerIndicator_vpiTabTextStyle
    @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#vpiCirclePageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.

@attr name pl.elnovel.ircdroid:vpiCirclePageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#vpiTabPageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.

@attr name pl.elnovel.ircdroid:vpiTabPageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 2;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#vpiTabTextStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.

@attr name pl.elnovel.ircdroid:vpiTabTextStyle
         */
        public static final int ViewPagerIndicator_vpiTabTextStyle = 3;
        /** <p>This symbol is the offset where the {@link pl.elnovel.ircdroid.R.attr#vpiTitlePageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.

@attr name pl.elnovel.ircdroid:vpiTitlePageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 1;
    }
}
