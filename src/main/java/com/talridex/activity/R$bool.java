/*
 * Holds IDs for boolean resources under the prefix 0x7f0c.
 */
package com.talridex.activity;

public final class R$bool {
    /**
     * These five indicator defaults take entries 0x03 to 0x07, numbered after the three flags
     * declared below, which hold 0x00 to 0x02.
     */
    public static final int default_circle_indicator_centered=0x7f0c0003;
    public static final int default_circle_indicator_snap=0x7f0c0004;
    public static final int default_line_indicator_centered=0x7f0c0005;
    public static final int default_title_indicator_selected_bold=0x7f0c0006;
    public static final int default_underline_indicator_fades=0x7f0c0007;
    /** 设置是否记住密码 */
    public static final int is_remember=0x7f0c0000;
    /** 设置是否自动登录 */
    public static final int is_autologin=0x7f0c0001;
    /** 设置密码是否明文显示 */
    public static final int is_novisible=0x7f0c0002;
}
