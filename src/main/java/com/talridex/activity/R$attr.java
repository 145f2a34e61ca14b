/*
 * Gives each custom attribute name its resource ID under the prefix 0x7f01, the type byte for
 * attributes in this table. Fields are ordered by name rather than by ID, so the value, not the
 * position, identifies an attribute. As compile-time constants these ints are copied into any
 * class compiled against them, so changing one here takes effect only after those classes are
 * rebuilt.
 */
package com.talridex.activity;

public final class R$attr {
    public static final int bar=0x7f010015;
    public static final int barbackground=0x7f010016;
    public static final int barheight=0x7f010017;
    /**
     * The three behind* fields are out of ID order: behindOffset is 0x03, behindWidth 0x04 and
     * behindScrollScale 0x05.
     */
    public static final int behindOffset=0x7f010003;
    public static final int behindScrollScale=0x7f010005;
    public static final int behindWidth=0x7f010004;
    /**
     * centered (0x21) is followed in the table by selectedColor, strokeWidth, unselectedColor,
     * fillColor and pageColor at 0x22 to 0x26.
     */
    public static final int centered=0x7f010021;
    public static final int clipPadding=0x7f01002c;
    public static final int defaultScreen=0x7f010014;
    public static final int fadeDegree=0x7f01000b;
    public static final int fadeDelay=0x7f010038;
    public static final int fadeEnabled=0x7f01000a;
    public static final int fadeLength=0x7f010039;
    public static final int fades=0x7f010037;
    public static final int fillColor=0x7f010025;
    public static final int footerColor=0x7f01002d;
    public static final int footerIndicatorHeight=0x7f010030;
    public static final int footerIndicatorStyle=0x7f01002f;
    public static final int footerIndicatorUnderlinePadding=0x7f010031;
    public static final int footerLineHeight=0x7f01002e;
    public static final int footerPadding=0x7f010032;
    public static final int gapWidth=0x7f01002b;
    public static final int linePosition=0x7f010033;
    public static final int lineWidth=0x7f01002a;
    /**
     * mode holds entry 0x0000, the lowest ID of this type, even though it is declared mid-list.
     */
    public static final int mode=0x7f010000;
    public static final int pageColor=0x7f010026;
    public static final int radius=0x7f010027;
    public static final int selectedBold=0x7f010034;
    public static final int selectedColor=0x7f010022;
    public static final int selectorDrawable=0x7f01000d;
    public static final int selectorEnabled=0x7f01000c;
    public static final int shadowDrawable=0x7f010008;
    public static final int shadowWidth=0x7f010009;
    public static final int snap=0x7f010028;
    public static final int strokeColor=0x7f010029;
    public static final int strokeWidth=0x7f010023;
    public static final int textBackground=0x7f01001c;
    public static final int textColor=0x7f010018;
    public static final int textLineMargin=0x7f01001b;
    public static final int textPaddingBottom=0x7f010020;
    public static final int textPaddingLeft=0x7f01001d;
    public static final int textPaddingRight=0x7f01001e;
    public static final int textPaddingTop=0x7f01001f;
    public static final int textSize=0x7f010019;
    public static final int textWordMargin=0x7f01001a;
    public static final int titlePadding=0x7f010035;
    public static final int topPadding=0x7f010036;
    public static final int touchModeAbove=0x7f010006;
    public static final int touchModeBehind=0x7f010007;
    public static final int unselectedColor=0x7f010024;
    public static final int viewAbove=0x7f010001;
    public static final int viewBehind=0x7f010002;
    /**
     * The six vpi style attributes take entries 0x0e to 0x13; the tab style (0x12) is numbered
     * after the title style (0x11) though declared before it.
     */
    public static final int vpiCirclePageIndicatorStyle=0x7f01000e;
    public static final int vpiIconPageIndicatorStyle=0x7f01000f;
    public static final int vpiLinePageIndicatorStyle=0x7f010010;
    public static final int vpiTabPageIndicatorStyle=0x7f010012;
    public static final int vpiTitlePageIndicatorStyle=0x7f010011;
    public static final int vpiUnderlinePageIndicatorStyle=0x7f010013;
}
