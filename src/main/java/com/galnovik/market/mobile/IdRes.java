/*
 * Int constants that other classes look up by name in IdRes. From border to tvCurrentDial each
 * field is assigned in its own static block, except frameView, list, list_mask and errorView. From
 * version onward each is a literal on the declaration, except emptyView. The split matters to
 * callers: literal-initialized fields are inlined where they are used and can be switch case
 * labels, while block-assigned ones are read from IdRes at run time and cannot.
 */
package com.galnovik.market.mobile;

/**
 * Final with no declared constructor, so the implicit public one exists; instances hold nothing,
 * as every member is static.
 */
public final class IdRes {

    /**
     * A blank static final: its block must assign it exactly once before class initialization
     * finishes, or the class does not compile.
     */
    public static final int border;
    static {
        border = 2131624089;
    }
    public static final int bottomDivider;
    static {
        bottomDivider = 2131624094;
    }
    public static final int btnCancel;
    static {
        btnCancel = 2131623985;
    }
    public static final int btnDelete;
    static {
        btnDelete = 2131623987;
    }
    public static final int btnInstall;
    static {
        btnInstall = 2131623984;
    }
    public static final int btnSetDial;
    static {
        btnSetDial = 2131623986;
    }
    public static final int btnUnInstall;
    static {
        btnUnInstall = 2131623988;
    }
    public static final int button1;
    static {
        button1 = 2131623989;
    }
    public static final int button2;
    static {
        button2 = 2131623990;
    }
    public static final int button3;
    static {
        button3 = 2131623991;
    }
    public static final int emptyIcon;
    static {
        emptyIcon = 2131623974;
    }
    public static final int emptyText;
    static {
        emptyText = 2131623973;
    }
    public static final int frame1;
    static {
        frame1 = 2131624076;
    }
    public static final int frame2;
    static {
        frame2 = 2131624090;
    }
    /**
     * A literal-initialized constant among block-assigned neighbours; a switch over these ids can
     * use it as a case label, but not icon or label just below.
     */
    public static final int frameView = 2131623938;
    public static final int icon;
    static {
        icon = 2131623940;
    }
    public static final int label;
    static {
        label = 2131623941;
    }
    public static final int list = 2131623936;
    public static final int list_mask = 2131623979;
    public static final int errorView = 2131623980;
    public static final int tv_title;
    static {
        tv_title = 2131623982;
    }
    public static final int img_more;
    static {
        img_more = 2131623983;
    }
    public static final int progress;
    static {
        progress = 2131623971;
    }
    public static final int progressBar2;
    static {
        progressBar2 = 2131624093;
    }
    public static final int progressText;
    static {
        progressText = 2131623972;
    }
    public static final int text1;
    static {
        text1 = 2131624074;
    }
    public static final int text2;
    static {
        text2 = 2131624075;
    }
    public static final int text3;
    static {
        text3 = 2131624091;
    }
    public static final int text4;
    static {
        text4 = 2131624092;
    }
    public static final int titleBar;
    static {
        titleBar = 2131624006;
    }
    public static final int tvCurrentDial;
    static {
        tvCurrentDial = 2131624098;
    }
    /**
     * install, uninstall, download, open, version, size and several other names in this class also
     * exist in StringRes with different values. A file that statically imports both classes with
     * wildcards gets an ambiguity error on those simple names.
     */
    public static final int version = 2131623946;
    public static final int item1 = 2131623975;
    public static final int item2 = 2131623976;
    public static final int item3 = 2131623977;
    public static final int title = 2131623978;
    public static final int errorText = 2131623981;
    public static final int loadingView = 2131623939;
    /**
     * The one block-assigned field in this run; turning it into a declaration literal would make
     * it a compile-time constant, which callers then copy into their own compiled code.
     */
    public static final int emptyView;
    static {
        emptyView = 2131623937;
    }
    public static final int connecting = 2131623956;
    public static final int download = 2131623957;
    public static final int download_and_upgrade = 2131623958;
    public static final int download_continue = 2131623959;
    public static final int downloading = 2131623960;
    public static final int open = 2131623961;
    public static final int featured = 2131623962;
    public static final int market_widget = 2131623963;
    public static final int bottomArea = 2131623965;
    /**
     * ColorRes also declares divider; the class name in a qualified reference decides which value
     * is used.
     */
    public static final int divider = 2131623964;
    public static final int pager = 2131623966;
    public static final int scrollView = 2131623967;
    public static final int gallery = 2131623968;
    public static final int soft_picture = 2131623969;
    public static final int relevance_app = 2131623970;
    public static final int install = 2131623951;
    public static final int installed = 2131623952;
    public static final int installing = 2131623953;
    public static final int uninstall = 2131623954;
    public static final int uninstalling = 2131623955;
    public static final int name = 2131623945;
    public static final int size = 2131623948;
    public static final int intr = 2131623949;
    public static final int has_relevance_app = 2131623950;
    public static final int app_type = 2131623947;
    public static final int summary = 2131623942;
    public static final int summary_icon = 2131623943;
    public static final int summary2 = 2131623944;
}
