/*
 * Holds the int ids of the app's string resources as constants, so code can fetch a text with a
 * call such as getString(StringIds.main_title), which MainActivity makes to set its title bar. The
 * class holds no text itself. Each value must equal the id the packaged resource table gives that
 * string. A wrong value makes the lookup return another string or fail with a resource-not-found
 * error.
 */
package com.landevia.pedometer;

/**
 * Final and made only of static final ints with constant values, so the compiler copies each value
 * into the code that reads it. A changed id takes effect there only once that code is rebuilt too.
 */
public final class StringIds {
    /**
     * The constants are listed in name order, not id order. action_settings comes first here, yet
     * its id is above that of app_name, so the line order says nothing about the order in the
     * resource table.
     */
    public static final int action_settings = 2131361797;
    public static final int app_name = 2131361795;
    public static final int cal_format = 2131361806;
    public static final int cal_title = 2131361813;
    /**
     * The three com_sina_weibo_sdk ids have the lowest values in this class, below app_name,
     * though by name they sort after cal_title.
     */
    public static final int com_sina_weibo_sdk_login = 2131361793;
    public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131361792;
    public static final int com_sina_weibo_sdk_logout = 2131361794;
    public static final int distance_format = 2131361807;
    public static final int distance_title = 2131361810;
    public static final int facebook_api_not_support = 2131361888;
    public static final int height_unit_title = 2131361811;
    public static final int hello_world = 2131361796;
    public static final int last_week_title = 2131361817;
    public static final int main_goal_title = 2131361822;
    public static final int main_sync_fail_title = 2131361819;
    public static final int main_sync_last_time = 2131361820;
    public static final int main_sync_now_title = 2131361818;
    public static final int main_sync_setting_title = 2131361821;
    public static final int main_title = 2131361808;
    public static final int notify_progress_target = 2131361872;
    public static final int notify_step_title = 2131361873;
    public static final int notify_target_finish = 2131361874;
    public static final int notify_title = 2131361870;
    public static final int notify_title_show = 2131361871;
    public static final int ok_title = 2131361864;
    public static final int person_age_title = 2131361847;
    public static final int person_choose_age_title = 2131361839;
    public static final int person_choose_height_title = 2131361837;
    public static final int person_choose_sex_title = 2131361836;
    public static final int person_choose_target_title = 2131361840;
    public static final int person_choose_weight_title = 2131361838;
    public static final int person_day_unit = 2131361854;
    public static final int person_format_time = 2131361850;
    public static final int person_height_title = 2131361842;
    public static final int person_height_unit_title = 2131361844;
    public static final int person_month_unit = 2131361853;
    public static final int person_sex_title = 2131361841;
    public static final int person_step_unit = 2131361846;
    public static final int person_target_title = 2131361848;
    public static final int person_tip_title = 2131361849;
    public static final int person_title = 2131361835;
    public static final int person_weight_title = 2131361843;
    public static final int person_weight_unit_title = 2131361845;
    public static final int person_year_unit = 2131361852;
    public static final int save_ok_title = 2131361875;
    public static final int setting_data_sync_title = 2131361827;
    public static final int setting_progress_unit = 2131361831;
    public static final int setting_save_title = 2131361834;
    public static final int setting_sport_unit = 2131361833;
    public static final int setting_sync_realtime_title = 2131361830;
    /**
     * setting_time_h_format and setting_time_m_format are ids separate from time_h_format and
     * time_m_format further down, so editing one of these strings leaves the other unchanged.
     */
    public static final int setting_time_h_format = 2131361829;
    public static final int setting_time_m_format = 2131361828;
    public static final int setting_tip_progress_title = 2131361825;
    public static final int setting_tip_sport_title = 2131361826;
    public static final int setting_tip_title = 2131361824;
    public static final int setting_title = 2131361823;
    public static final int settting_progress_unit_title = 2131361832;
    public static final int share_cal_title = 2131361859;
    public static final int share_cal_unit = 2131361861;
    public static final int share_cancel_title = 2131361863;
    public static final int share_error_cancel = 2131361879;
    public static final int share_error_denied = 2131361880;
    public static final int share_error_file_save = 2131361881;
    public static final int share_fail = 2131361882;
    public static final int share_mobile_title = 2131361858;
    public static final int share_move_title = 2131361860;
    public static final int share_no_step_title = 2131361877;
    public static final int share_step_info = 2131361889;
    public static final int share_step_unit = 2131361862;
    public static final int share_success_other = 2131361878;
    public static final int share_title = 2131361855;
    public static final int share_to_title = 2131361857;
    public static final int share_today_step_title = 2131361856;
    public static final int sport_how_title = 2131361869;
    public static final int sport_jump_weixin_title = 2131361868;
    public static final int sport_sort_btn_title = 2131361867;
    public static final int sport_sort_title = 2131361865;
    public static final int sport_tip_title = 2131361866;
    public static final int step_format = 2131361805;
    public static final int step_title = 2131361809;
    /**
     * The time_ entries come in h, m and h_m forms, each plain and with a trailing 2, six ids in
     * all. Since every id is just an int, passing the wrong one still compiles and only shows the
     * other text.
     */
    public static final int time_h_format = 2131361799;
    public static final int time_h_format2 = 2131361802;
    public static final int time_h_m_format = 2131361800;
    public static final int time_h_m_format2 = 2131361803;
    public static final int time_m_format = 2131361801;
    public static final int time_m_format2 = 2131361804;
    public static final int title_activity_main_activity2 = 2131361798;
    public static final int today_title = 2131361814;
    public static final int trend_title = 2131361851;
    /**
     * The wechat_ and weibo_ ids sit apart from the com_sina_weibo_sdk group and from the
     * share_error_ and share_fail ids, so one change to sharing texts may touch several groups.
     */
    public static final int wechat_api_not_support = 2131361887;
    public static final int wechat_uninstall = 2131361886;
    public static final int week_title = 2131361816;
    public static final int weibo_fail = 2131361884;
    public static final int weibo_share_title = 2131361876;
    public static final int weibo_success = 2131361883;
    public static final int weibo_uninstall = 2131361885;
    public static final int weight_unit_title = 2131361812;
    public static final int yesterday_title = 2131361815;
}
