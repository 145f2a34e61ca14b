/*
 * Holds IDs for four raw resources under the prefix 0x7f05, entries 0x00 to 0x03.
 */
package com.talridex.activity;

public final class R$raw {
    public static final int beep=0x7f050000;
    /** 城市列表 */
    public static final int citys=0x7f050001;
    public static final int index=0x7f050002;
    public static final int province=0x7f050003;
}
