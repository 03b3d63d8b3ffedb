/*
 * Holds public static int fields, none final. The first three copy values from the id class of
 * app.battery.R when this class initializes, and the rest are fixed literals.
 */
package app.ui;

public abstract class StringIds {
    /**
     * These three read app.battery.R.id, so they follow that class's values, while the literal
     * fields below do not.
     */
    public static int toolbar = app.battery.R.id.toolbar;
    public static int viewPager = app.battery.R.id.view_pager;
    public static int licenseText = app.battery.R.id.license_text;
    /**
     * The literal fields are not sorted by value: this first group runs higher than the group that
     * starts at entry005f.
     */
    public static int entry029a = 2131296922;
    public static int entry02b0 = 2131296944;
    public static int entry02b1 = 2131296945;
    public static int entry02b2 = 2131296946;
    public static int entry02b3 = 2131296947;
    public static int entry02b9 = 2131296953;
    public static int entry02d7 = 2131296983;
    public static int entry02ef = 2131297007;
    public static int entry02f0 = 2131297008;
    public static int entry02f1 = 2131297009;
    public static int entry02f2 = 2131297010;
    public static int entry02f5 = 2131297013;
    public static int entry02f6 = 2131297014;
    public static int entry02f7 = 2131297015;
    public static int entry02f8 = 2131297016;
    /**
     * None is final, so any runtime reassignment of a field here changes the value seen by every
     * reader, since callers do not inline these values.
     */
    public static int entry005f = 2131296351;
    public static int entry0072 = 2131296370;
    public static int entry00b9 = 2131296441;
    public static int entry00ba = 2131296442;
    public static int entry0125 = 2131296549;
    public static int entry0131 = 2131296561;
    public static int entry015b = 2131296603;
    public static int entry015d = 2131296605;
    public static int entry0160 = 2131296608;
    public static int entry01da = 2131296730;
    public static int entry01f5 = 2131296757;
    public static int entry021c = 2131296796;
    public static int entry0220 = 2131296800;
    public static int entry0222 = 2131296802;
    public static int entry0232 = 2131296818;
    public static int entry0233 = 2131296819;
    public static int entry0234 = 2131296820;
    public static int entry0271 = 2131296881;
    public static int entry0272 = 2131296882;
    public static int entry0276 = 2131296886;
    public static int entry027a = 2131296890;
    public static int entry0284 = 2131296900;
    public static int entry0285 = 2131296901;
    public static int entry0297 = 2131296919;
    public static int entry0298 = 2131296920;
    public static int entry0299 = 2131296921;
}
