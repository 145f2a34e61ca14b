/*
 * Holds IDs for integer resources, prefix 0x7f0b, entries 0x00 to 0x06 in order.
 */
package com.talridex.activity;

public final class R$integer {
    /** 当前的版本号 */
    public static final int version_code=0x7f0b0000;
    /**
     * This is the ID of the port resource; the port number itself is read from resources by it.
     */
    public static final int xmpp_port=0x7f0b0001;
    public static final int default_circle_indicator_orientation=0x7f0b0002;
    public static final int default_title_indicator_footer_indicator_style=0x7f0b0003;
    public static final int default_title_indicator_line_position=0x7f0b0004;
    public static final int default_underline_indicator_fade_delay=0x7f0b0005;
    public static final int default_underline_indicator_fade_length=0x7f0b0006;
}
