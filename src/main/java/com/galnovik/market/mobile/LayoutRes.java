/*
 * Int constants read by name through LayoutRes. All but view_empty and
 * fargment_installed_dial_list are assigned in static blocks, so those two are the only
 * compile-time constants here that callers inline and that a switch can use as case labels.
 */
package com.galnovik.market.mobile;

public final class LayoutRes {
    public static final int tab_indicator_holo;
    static {
        tab_indicator_holo = 2130968638;
    }
    public static final int view_title_bar;
    static {
        view_title_bar = 2130968655;
    }

    public static final int view_empty = 2130968645;

    public static final int item_app;
    static {
        item_app = 2130968609;
    }
    public static final int item_dial;
    static {
        item_dial = 2130968612;
    }
    public static final int fargment_all_dial_list;
    static {
        fargment_all_dial_list = 2130968604;
    }

    /**
     * Changing this literal requires recompiling every class that uses it, since they hold a copy;
     * the block-assigned fields here are picked up without that.
     */
    public static final int fargment_installed_dial_list = 2130968605;

    public static final int activity_app_detail;
    static {
        activity_app_detail = 2130968577;
    }

    public static final int activity_dial;
    static {
        activity_dial = 2130968582;
    }
    public static final int activity_app_list;
    static {
        activity_app_list = 2130968578;
    }
    public static final int image_screenshorts;
    static {
        image_screenshorts = 2130968608;
    }
    public static final int app_detail_footer_desc;
    static {
        app_detail_footer_desc = 2130968599;
    }
    public static final int app_list_head;
    static {
        app_list_head = 2130968601;
    }
    public static final int app_detail_footer_screenshorts;
    static {
        app_detail_footer_screenshorts = 2130968600;
    }
}
