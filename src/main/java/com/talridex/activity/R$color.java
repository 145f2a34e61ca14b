/*
 * Gives each colour resource name its int ID under the prefix 0x7f07, where 0x07 is the type byte
 * for colours in this table and the low bits run from entry 0x00 to 0x45. Names are kept as
 * spelled, and several fields are declared out of ID order, so a colour is identified only by its
 * value. The constants are inlined into code compiled against them.
 */
package com.talridex.activity;

public final class R$color {
    public static final int black=0x7f070000;
    public static final int white=0x7f070001;
    public static final int white1=0x7f070002;
    /**
     * green1 is declared before gray1 yet holds the later entry 0x04, while gray1 holds 0x03.
     */
    public static final int green1=0x7f070004;
    public static final int gray1=0x7f070003;
    public static final int red=0x7f070005;
    public static final int bule=0x7f070006;
    /** qq 登录界面的颜色 */
    public static final int qq_login=0x7f070008;
    /** 网站链接的颜色 */
    public static final int web_login=0x7f070007;
    public static final int cambridge_blue=0x7f070009;
    /**
     * brown (0x0b) likewise comes before menu_bg (0x0a); swapping two values would silently swap
     * the colours drawn wherever the names are used.
     */
    public static final int brown=0x7f07000b;
    public static final int menu_bg=0x7f07000a;
    public static final int orange=0x7f07000c;
    public static final int orange_slide=0x7f07000d;
    public static final int orange_home=0x7f07000e;
    public static final int gray=0x7f07000f;
    public static final int gray2=0x7f070010;
    public static final int gray3=0x7f070011;
    public static final int white_gray=0x7f070012;
    public static final int light_gray=0x7f070013;
    public static final int dark_gray=0x7f070014;
    public static final int dark_blue=0x7f070015;
    public static final int midd_light_gray=0x7f070016;
    public static final int activity_bg=0x7f070017;
    /** 主要用于聊天listview的背景颜色 */
    public static final int chat_list_bg=0x7f07001a;
    /**
     * chat_send_bg (0x19) and list_item_bg (0x18) sit below chat_list_bg (0x1a), and chatmore_bg
     * (0x1b) below chat_bottom_bg_line (0x1c), so IDs fall as the lines go down here.
     */
    public static final int chat_send_bg=0x7f070019;
    public static final int list_item_bg=0x7f070018;
    public static final int chat_bottom_bg_line=0x7f07001c;
    public static final int chatmore_bg=0x7f07001b;
    public static final int line_bg=0x7f07001d;
    public static final int merchant_line=0x7f07001e;
    /**
     * Each transparency level has its own entry, 0x1f to 0x23, separate from plain transparent at
     * 0x2a.
     */
    public static final int transparent_30=0x7f07001f;
    public static final int transparent_40=0x7f070020;
    public static final int transparent_50=0x7f070021;
    public static final int transparent_white_50=0x7f070022;
    public static final int transparent_white_80=0x7f070023;
    public static final int viewfinder_mask=0x7f070024;
    public static final int result_view=0x7f070025;
    public static final int viewfinder_frame=0x7f070026;
    public static final int possible_result_points=0x7f070027;
    public static final int pull_refresh_textview=0x7f070028;
    public static final int gold=0x7f070029;
    public static final int transparent=0x7f07002a;
    /** 视频播放 */
    public static final int yuninfo_video_content_bg=0x7f07002b;
    /** 同上 */
    public static final int yuninfo_white=0x7f07002c;
    /** 同上 */
    public static final int yuninfo_video_bar_bg=0x7f07002d;
    /** 同上*/
    public static final int yuninfo_transparent=0x7f07002e;
    public static final int DarkSlateGray=0x7f07002f;
    public static final int MiGrayWhite = 0x7f070030;// 灰白
    /**
     * MiDarkGrayWhite (0x31) and DrakWhite (0x32) carry the same note but are distinct entries, so
     * one cannot stand in for the other.
     */
    public static final int MiDarkGrayWhite = 0x7f070031;// 深灰白
    public static final int DrakWhite = 0x7f070032;// 深灰白
    /**
     * From here to the end the vpi__ and default_* indicator colours run in declaration order from
     * 0x33 to 0x45, the highest entry in this class.
     */
    public static final int vpi__background_holo_dark=0x7f070033;
    public static final int vpi__background_holo_light=0x7f070034;
    public static final int vpi__bright_foreground_holo_dark=0x7f070035;
    public static final int vpi__bright_foreground_holo_light=0x7f070036;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f070037;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f070038;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f070039;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f07003a;
    public static final int default_circle_indicator_fill_color=0x7f07003b;
    public static final int default_circle_indicator_page_color=0x7f07003c;
    public static final int default_circle_indicator_stroke_color=0x7f07003d;
    public static final int default_line_indicator_selected_color=0x7f07003e;
    public static final int default_line_indicator_unselected_color=0x7f07003f;
    public static final int default_title_indicator_footer_color=0x7f070040;
    public static final int default_title_indicator_selected_color=0x7f070041;
    public static final int default_title_indicator_text_color=0x7f070042;
    public static final int default_underline_indicator_selected_color=0x7f070043;
    public static final int vpi__dark_theme=0x7f070044;
    public static final int vpi__light_theme=0x7f070045;
}
