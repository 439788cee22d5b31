/*
 * Int constants that callers read by name through StringRes. Some are literals on the declaration
 * and others are blank finals set in static blocks, with the two forms mixed down the file. The
 * form decides how callers see a value: a literal-initialized field is a compile-time constant,
 * copied into each caller's class file and usable as a switch case label. A block-assigned field
 * is read from StringRes when the class initializes and cannot be a case label.
 */
package com.galnovik.market.mobile;

/**
 * Final, and with no declared constructor the compiler adds a public one; every member is static,
 * so instances hold nothing.
 */
public final class StringRes {

    public static final int app_name = 2131361795;

    /**
     * Assigned in the block below; a blank final must get exactly one assignment there, so
     * removing or repeating it stops compilation.
     */
    public static final int app_dial_load_empty;
    static {
        app_dial_load_empty = 2131361932;
    }
    /**
     * A literal sits between two block-assigned fields; mixing the forms is harmless, as each
     * value is independent of the others.
     */
    public static final int app_list_load_no_net = 2131361931;

    public static final int app_list_load_empty;
    static {
        app_list_load_empty = 2131361893;
    }

    public static final int app_list_loading;
    static {
        app_list_loading = 2131361892;
    }

    public static final int label_dial1;
    static {
        label_dial1 = 2131361973;
    }

    public static final int label_dial2;
    static {
        label_dial2 = 2131361974;
    }

    public static final int toast_removing;
    static {
        toast_removing = 2131361976;
    }

    public static final int label_connecting;
    static {
        label_connecting = 2131361966;
    }

    public static final int label_waiting;
    static {
        label_waiting = 2131361965;
    }

    public static final int label_installed;
    static {
        label_installed = 2131361964;
    }

    public static final int label_downloading;
    static {
        label_downloading = 2131361967;
    }

    public static final int label_download_failed;
    static {
        label_download_failed = 2131361968;
    }

    public static final int label_installing;
    static {
        label_installing = 2131361969;
    }

    public static final int label_install_failed;
    static {
        label_install_failed = 2131361970;
    }

    public static final int label_uninstalling;
    static {
        label_uninstalling = 2131361971;
    }

    public static final int label_uninstall_failed;
    static {
        label_uninstall_failed = 2131361972;
    }

    public static final int label_mobile_install_warn;
    static {
        label_mobile_install_warn = 2131361978;
    }

    public static final int label_watch_install_warn;
    static {
        label_watch_install_warn = 2131361979;
    }

    public static final int error_code_watch_sync_error;
    static {
        error_code_watch_sync_error = 2131361980;
    }

    public static final int app_detail;
    static {
        app_detail = 2131361977;
    }

    /**
     * StringRes.install is read at run time, so a switch cannot use it as a case label, while
     * StringRes.download just below can be one.
     */
    public static final int install;
    static {
        install = 2131361933;
    }

    /**
     * From here to error_code_delete_app_failed every field is a literal-initialized constant; a
     * change to any of them reaches other classes only when they are recompiled.
     */
    public static final int download = 2131361925;

    public static final int download_and_install = 2131361926;

    public static final int download_and_upgrade = 2131361927;

    public static final int download_continue = 2131361928;

    public static final int downloading = 2131361929;

    public static final int connecting = 2131361930;

    public static final int error_code_no_net_2 = 2131361899;

    public static final int error_code_simple = 2131361908;

    public static final int error_code_download_url_error = 2131361909;

    public static final int error_code_download_url_error_2 = 2131361910;

    public static final int error_code_download_url_error_3 = 2131361911;

    public static final int error_code_download_url_error_4 = 2131361912;

    public static final int error_code_download_content_type_error = 2131361914;

    public static final int error_code_no_sdcard = 2131361913;

    public static final int error_sync_watch_error = 2131361915;

    public static final int error_code_read_native_file = 2131361916;

    public static final int error_code_native_file_not_found = 2131361917;

    public static final int error_code_install_success = 2131361919;

    public static final int error_code_install_failed = 2131361918;

    public static final int error_code_delete_package_success = 2131361920;

    public static final int error_code_delete_package_failed = 2131361921;

    public static final int error_code_open_package_failed = 2131361922;

    public static final int error_code_delete_app_success = 2131361923;

    public static final int error_code_delete_app_failed = 2131361924;

    /**
     * A block-assigned field between literal runs; code comparing against it must use an if or a
     * lookup rather than a case label.
     */
    public static final int warn_connect_watch;
    static {
        warn_connect_watch = 2131361944;
    }

    public static final int warn_install_clock = 2131361943;

    public static final int colon = 2131361941;
    public static final int warn = 2131361942;
    public static final int warn_already_install_clock = 2131361945;

    public static final int warn_clock_app_empty = 2131361946;

    public static final int version_w = 2131361947;

    public static final int size_w = 2131361948;

    public static final int soft_picture = 2131361949;

    public static final int relevance_app = 2131361950;

    public static final int featured_apps = 2131361951;

    public static final int more_apps = 2131361952;

    public static final int app_update = 2131361953;

    public static final int app_manager = 2131361954;

    public static final int app_clock = 2131361955;

    public static final int brcode_label = 2131361956;

    public static final int app_list = 2131361957;

    public static final int has_relevance_app = 2131361958;

    public static final int btn_cancel = 2131361959;

    /**
     * btn_install and btn_upgreade are the only block-assigned fields in the run from
     * warn_install_clock to label_current_dial.
     */
    public static final int btn_install;
    static {
        btn_install = 2131361960;
    }

    public static final int btn_upgreade;
    static {
        btn_upgreade = 2131361961;
    }

    public static final int btn_uninstall = 2131361962;

    public static final int btn_set_dial = 2131361963;

    /**
     * intr, size, version, open, install, installing, uninstall and uninstalling also name fields
     * in IdRes with other values; qualify them with the class name wherever both classes are
     * statically imported.
     */
    public static final int intr = 2131361940;
    public static final int size = 2131361939;
    public static final int version = 2131361938;
    public static final int open = 2131361937;
    public static final int uninstalling = 2131361936;
    public static final int uninstall = 2131361935;
    public static final int installing = 2131361934;
    public static final int label_current_dial = 2131361975;

    /**
     * These four are literals; every field from error_code_no_net to the end of the class is
     * assigned in a static block.
     */
    public static final int uninstall_app_list_load_empty = 2131361895;
    public static final int upgrade_app_list_load_empty = 2131361894;
    public static final int fetured_app_list_load_empty = 2131361896;
    public static final int fetured_app_list_load_error = 2131361897;
    public static final int error_code_no_net;
    static {
        error_code_no_net = 2131361898;
    }
    public static final int error_code_404;
    static {
        error_code_404 = 2131361905;
    }
    public static final int error_code_dns;
    static {
        error_code_dns = 2131361900;
    }
    public static final int error_code_socekt;
    static {
        error_code_socekt = 2131361901;
    }
    public static final int error_code_io;
    static {
        error_code_io = 2131361903;
    }
    public static final int error_code_unkonw;
    static {
        error_code_unkonw = 2131361904;
    }
    public static final int error_code_socekttimeout;
    static {
        error_code_socekttimeout = 2131361902;
    }
    public static final int error_code_json_error;
    static {
        error_code_json_error = 2131361907;
    }
    public static final int error_code_500;
    static {
        error_code_500 = 2131361906;
    }

    /**
     * Static blocks run in source order on first use of the class, but each only stores a literal,
     * so moving one changes no value.
     */
    public static final int app_center;

    static {
        app_center = 2131361891;
    }

    public static final int dial_center;

    static {
        dial_center = 2131361890;
    }
}
