/*
 * Holds the int ids of the app's style resources, the form taken by Android calls that apply a
 * theme or style. Each value must match the id in the packaged resources. The NumberProgressBar_
 * entries are alternative styles for one widget, and the com_sina_weibo_sdk entries are two login
 * view styles.
 */
package com.landevia.pedometer;

public final class StyleIds {
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int MyDialog = 2131427332;
    public static final int MyDialogAnimation = 2131427333;
    public static final int MyTopDialogAnimation = 2131427334;
    public static final int NumberProgressBar_Beauty_Red = 2131427338;
    public static final int NumberProgressBar_Default = 2131427336;
    public static final int NumberProgressBar_Funny_Orange = 2131427342;
    public static final int NumberProgressBar_Grace_Yellow = 2131427341;
    public static final int NumberProgressBar_Passing_Green = 2131427337;
    public static final int NumberProgressBar_Relax_Blue = 2131427340;
    public static final int NumberProgressBar_Twinkle_Night = 2131427343;
    public static final int NumberProgressBar_Warning_Red = 2131427339;
    public static final int com_sina_weibo_sdk_loginview_default_style = 2131427330;
    public static final int com_sina_weibo_sdk_loginview_silver_style = 2131427331;
    public static final int mypopwindow_anim_style = 2131427335;
}
