/*
 * Holds IDs for five menu resources under the prefix 0x7f0e, entries 0x00 to 0x04 in declaration
 * order.
 */
package com.talridex.activity;

public final class R$menu {
    public static final int chat=0x7f0e0000;
    public static final int friend_info=0x7f0e0001;
    public static final int new_friend=0x7f0e0002;
    /** 所有的通知设置 */
    public static final int notification_setting=0x7f0e0003;
    /** 搜索好友 */
    public static final int search_friend=0x7f0e0004;
}
