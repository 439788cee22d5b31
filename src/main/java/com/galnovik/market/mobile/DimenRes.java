/*
 * Int constants read by name through DimenRes. screenshots_hight and screenshots_width are set in
 * static blocks, so unlike the literal-initialized fields they are not constant expressions and
 * are not inlined into callers at compile time.
 */
package com.galnovik.market.mobile;

public final class DimenRes {
    public static final int main_btn_drawable_padding = 2131296293;

    public static final int main_btn_margin = 2131296294;

    public static final int about_head_height = 2131296295;

    public static final int alpha_width = 2131296296;

    public static final int alpha_text_size = 2131296297;

    public static final int screenshots_hight;
    static {
        screenshots_hight = 2131296298;
    }

    public static final int screenshots_width;
    static {
        screenshots_width = 2131296299;
    }

    public static final int dial_width = 2131296300;
    /**
     * Declaration order has no effect, since each value is an independent literal.
     */
    public static final int title_height = 2131296292;

    public static final int title_text_size = 2131296290;

    public static final int title_img_margin_rigth = 2131296291;

    public static final int title_text_margin_left = 2131296271;

}
