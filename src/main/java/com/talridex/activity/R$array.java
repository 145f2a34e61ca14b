/*
 * Holds IDs for two array resources, sharing the prefix 0x7f06.
 */
package com.talridex.activity;

public final class R$array {
    /** 热门城市 */
    public static final int hot_city=0x7f060000;
    /** 性别 */
    public static final int genderItem=0x7f060001;
}
