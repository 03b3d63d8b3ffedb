/*
 * Holds layout ids in public static non-final ints: thirteen literal values, then six copies of
 * R.layout entries taken at class initialization.
 */
package app.battery;

/** Layout resource ids, named after their entry index. */
public abstract class LayoutIds {

  public static int layout0029 = 0x7F0C0029;

  public static int layout002A = 0x7F0C002A;

  public static int layout0045 = 0x7F0C0045;

  public static int layout0046 = 0x7F0C0046;

  public static int layout0053 = 0x7F0C0053;

  public static int layout00AE = 0x7F0C00AE;

  public static int layout00B0 = 0x7F0C00B0;

  public static int layout00B1 = 0x7F0C00B1;

  public static int layout00B2 = 0x7F0C00B2;

  public static int layout00B3 = 0x7F0C00B3;

  public static int layout00B4 = 0x7F0C00B4;

  public static int layout00B5 = 0x7F0C00B5;

  public static int layout00B6 = 0x7F0C00B6;

  /**
   * small_widget copies R.layout.widget and large_widget copies R.layout.widget_big. Reassigning
   * either field does not change R.layout.
   */
  public static int small_widget = R.layout.widget;
  public static int large_widget = R.layout.widget_big;
  public static int about_content = R.layout.activity_like_it;
  public static int notificationStatusBar = R.layout.notification_status_bar;
  public static int notificationBattery = R.layout.notification_battery;
  public static int activityWelcome = R.layout.activity_welcome;
}
