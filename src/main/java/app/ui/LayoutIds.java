/*
 * Holds public static int fields, none final. Two copy values from the layout class of
 * app.battery.R and the rest are fixed literals.
 */
package app.ui;

public abstract class LayoutIds {
    /**
     * Both are read from app.battery.R.layout at class initialization, so they follow that class's
     * values.
     */
    public static int activityInformation = app.battery.R.layout.activity_information;
    public static int activityLicenseText = app.battery.R.layout.activity_license_text;
    public static int entry001c = 2131492892;
    public static int entry001d = 2131492893;
    public static int entry001e = 2131492894;
    public static int entry001f = 2131492895;
    public static int entry0020 = 2131492896;
    public static int entry0021 = 2131492897;
    public static int entry0022 = 2131492898;
    public static int entry0023 = 2131492899;
    public static int entry0024 = 2131492900;
    public static int entry002d = 2131492909;
    public static int entry0047 = 2131492935;
    public static int entry0049 = 2131492937;
    public static int entry004a = 2131492938;
    public static int entry0054 = 2131492948;
    public static int entry009f = 2131493023;
    public static int entry00a0 = 2131493024;
    public static int entry00a2 = 2131493026;
}
