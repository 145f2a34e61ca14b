/*
 * Gives each dimension resource name its int ID under the prefix 0x7f08, where 0x08 is the type
 * byte for dimensions in this table.
 */
package com.talridex.activity;

public final class R$dimen {
    /**
     * Entries run in declaration order from 0x00 to 0x15 with no gaps, so each index equals the
     * field's position counting from zero: slidingmenu_offset, the fourth field, is 0x0003.
     */
    public static final int activity_horizontal_margin=0x7f080000;
    public static final int activity_vertical_margin=0x7f080001;
    /** 阴影的宽度 */
    public static final int shadow_width=0x7f080002;
    /** SlidingMenu菜单 偏移量*/
    public static final int slidingmenu_offset=0x7f080003;
    public static final int cursor_height=0x7f080004;
    public static final int yuninfo_videw_bar_button_minHeight=0x7f080005;
    public static final int yuninfo_video_preview_width=0x7f080006;
    public static final int yuninfo_video_preview_height=0x7f080007;
    public static final int yuninfo_video_bar_padding=0x7f080008;
    /**
     * The indicator defaults fill entries 0x09 to 0x15, after the video bar and preview sizes at
     * 0x05 to 0x08.
     */
    public static final int default_circle_indicator_radius=0x7f080009;
    public static final int default_circle_indicator_stroke_width=0x7f08000a;
    public static final int default_line_indicator_line_width=0x7f08000b;
    public static final int default_line_indicator_gap_width=0x7f08000c;
    public static final int default_line_indicator_stroke_width=0x7f08000d;
    public static final int default_title_indicator_clip_padding=0x7f08000e;
    public static final int default_title_indicator_footer_line_height=0x7f08000f;
    public static final int default_title_indicator_footer_indicator_height=0x7f080010;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f080011;
    public static final int default_title_indicator_footer_padding=0x7f080012;
    public static final int default_title_indicator_text_size=0x7f080013;
    public static final int default_title_indicator_title_padding=0x7f080014;
    public static final int default_title_indicator_top_padding=0x7f080015;
}
