/*
 * Maps each animation resource name to the int ID that Android resource lookups take in place of
 * the name. Each value shares the prefix 0x7f04: 0x7f is the app's package byte and 0x04 the type
 * byte for animations, while the low 16 bits give the entry index.
 */
package com.talridex.activity;

public final class R$anim {
    /**
     * Worked example: 0x7f040000 is package 0x7f, type 0x04, entry 0x0000. Entries then rise by
     * one per line up to 0x001b at zoomout, and each value must match the packaged resource table
     * or a lookup finds a different resource or none.
     */
    public static final int alpha_in=0x7f040000;
    public static final int alpha_out=0x7f040001;
    public static final int animation_rotate=0x7f040002;
    public static final int animation_rotate_45=0x7f040003;
    public static final int animation_rotate_tran=0x7f040004;
    public static final int animation_rotate_tran2=0x7f040005;
    public static final int animation_rotate_tran3=0x7f040006;
    public static final int animation_rotate_tran_out=0x7f040007;
    public static final int animation_rotate_tran_out2=0x7f040008;
    public static final int animation_rotate_tran_out3=0x7f040009;
    public static final int applaud_animation=0x7f04000a;
    public static final int audio_left_player=0x7f04000b;
    public static final int audio_player=0x7f04000c;
    public static final int pop_enter=0x7f04000d;
    public static final int pop_enter_bottom=0x7f04000e;
    public static final int pop_out=0x7f04000f;
    public static final int pop_out_bottom=0x7f040010;
    public static final int push_bottom_in=0x7f040011;
    public static final int push_bottom_out=0x7f040012;
    public static final int push_left_in=0x7f040013;
    public static final int push_left_out=0x7f040014;
    public static final int slide_left_in=0x7f040015;
    public static final int slide_left_out=0x7f040016;
    public static final int slide_right_in=0x7f040017;
    public static final int slide_right_out=0x7f040018;
    public static final int view_alpha=0x7f040019;
    public static final int zoomin=0x7f04001a;
    public static final int zoomout=0x7f04001b;
}
