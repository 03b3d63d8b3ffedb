/*
 * Holds public static int fields with fixed literal values, plus settingsAction, which is copied
 * from the string class of app.battery.R when this class initializes; none is final.
 */
package app.ui;

public abstract class MenuIds {
    /**
     * Because none is final, callers read these values from this class at run time and the
     * compiler does not inline them. The fields are not sorted by value: this first group is
     * higher than the group that starts at entry0028.
     */
    public static int entry0243 = 2131821123;
    public static int entry0247 = 2131821127;
    public static int entry0248 = 2131821128;
    public static int entry0249 = 2131821129;
    public static int entry0289 = 2131821193;
    public static int entry028a = 2131821194;
    public static int entry028b = 2131821195;
    public static int entry028c = 2131821196;
    public static int entry0293 = 2131821203;
    public static int entry0294 = 2131821204;
    public static int entry0295 = 2131821205;
    public static int entry0296 = 2131821206;
    public static int entry0297 = 2131821207;
    public static int entry02aa = 2131821226;
    public static int entry0028 = 2131820584;
    public static int entry0029 = 2131820585;
    public static int entry002a = 2131820586;
    public static int entry002b = 2131820587;
    public static int entry002c = 2131820588;
    public static int entry004a = 2131820618;
    public static int entry004c = 2131820620;
    public static int entry004f = 2131820623;
    public static int entry0051 = 2131820625;
    public static int entry0094 = 2131820692;
    public static int entry00bd = 2131820733;
    public static int entry00be = 2131820734;
    public static int entry00f0 = 2131820784;
    public static int entry00f1 = 2131820785;
    public static int entry0103 = 2131820803;
    public static int entry0106 = 2131820806;
    public static int entry0107 = 2131820807;
    public static int entry01ee = 2131821038;
    public static int entry01ef = 2131821039;
    public static int entry01f0 = 2131821040;
    public static int entry01f1 = 2131821041;
    public static int entry01f3 = 2131821043;
    public static int entry01f4 = 2131821044;
    public static int entry023f = 2131821119;
    public static int entry0240 = 2131821120;
    public static int entry0242 = 2131821122;

  /**
   * Unlike the literals above, this value comes from app.battery.R.string and follows whatever
   * that class holds.
   */
  public static int settingsAction = app.battery.R.string.settings_action;
}
