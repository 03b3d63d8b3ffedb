/*
 * Collects drawable resource ids as public static int fields. The first block holds literal
 * values. The second block, starting at about_icon, copies ids out of R.drawable when the class is
 * initialized. No field is final, so none is a compile-time constant: each read goes through the
 * field at run time, none can serve as a switch case label, and any code may reassign one, which
 * every later reader then sees.
 */
package app.battery;

/** Drawable resource ids, named after their entry index. */
public abstract class DrawableIds {

  /**
   * The literal block is not sorted by value (drawable0388 precedes drawable007E). No field here
   * refers to another, so declaration order has no effect on any value.
   */
  public static int drawable031F = 0x7F08031F;

  public static int drawable0329 = 0x7F080329;

  public static int drawable0333 = 0x7F080333;

  public static int drawable033D = 0x7F08033D;

  public static int drawable034A = 0x7F08034A;

  public static int drawable035B = 0x7F08035B;

  public static int drawable0365 = 0x7F080365;

  public static int drawable036F = 0x7F08036F;

  public static int drawable0379 = 0x7F080379;

  public static int drawable0387 = 0x7F080387;

  public static int drawable0388 = 0x7F080388;

  public static int drawable007E = 0x7F08007E;

  public static int drawable0088 = 0x7F080088;

  public static int drawable0092 = 0x7F080092;

  public static int drawable009C = 0x7F08009C;

  public static int drawable0106 = 0x7F080106;

  public static int drawable0114 = 0x7F080114;

  public static int drawable011E = 0x7F08011E;

  public static int drawable0128 = 0x7F080128;

  public static int drawable0144 = 0x7F080144;

  public static int drawable0149 = 0x7F080149;

  public static int drawable014A = 0x7F08014A;

  public static int drawable0155 = 0x7F080155;

  public static int drawable01D0 = 0x7F0801D0;

  public static int drawable01DA = 0x7F0801DA;

  public static int drawable01E4 = 0x7F0801E4;

  public static int drawable01EE = 0x7F0801EE;

  public static int drawable01FB = 0x7F0801FB;

  public static int drawable0276 = 0x7F080276;

  public static int drawable0277 = 0x7F080277;

  public static int drawable0278 = 0x7F080278;

  public static int drawable0279 = 0x7F080279;

  public static int drawable027A = 0x7F08027A;

  public static int drawable027B = 0x7F08027B;

  public static int drawable027C = 0x7F08027C;

  public static int drawable02F6 = 0x7F0802F6;

  public static int drawable0300 = 0x7F080300;

  /**
   * Each alias copies an R.drawable value once, at class initialization. buyProIcon and
   * reminderIcon both take ic_btn_upgrade, so they start equal, but reassigning one leaves the
   * other unchanged and leaves R.drawable untouched.
   */
  public static int about_icon = R.drawable.ic_like_it_box;
  public static int buyProIcon = R.drawable.ic_btn_upgrade;
  public static int reminderIcon = R.drawable.ic_btn_upgrade;
  public static int menu_information = R.drawable.ic_wnd_about;
  public static int menu_store_link = R.drawable.ic_wnd_upgrade;
  public static int menu_like_it = R.drawable.ic_wnd_like;
  public static int menu_store_page = R.drawable.ic_wnd_more_apps;
  public static int menu_support = R.drawable.ic_wnd_support;
  public static int menu_translations = R.drawable.ic_wnd_translations;
  public static int menu_settings = R.drawable.ic_wnd_settings;
  public static int small_background = R.drawable.widget_battery;
  public static int large_background = R.drawable.widget_big_battery;
  /**
   * From here to the end, the fields take R.drawable entries whose names end in _0. The exceptions
   * are batteryLayers, emptySmallIcon, fillLevelPercentageWhite and notificationBackground, which
   * take unsuffixed entries. Changing which numbered entry a field uses means editing that field's
   * initializer alone.
   */
  public static int small_layer2 = R.drawable.small_layer2_0;
  public static int small_layer3 = R.drawable.small_layer3_0;
  public static int small_layer4 = R.drawable.small_layer4_0;
  public static int small_layer5 = R.drawable.small_layer5_0;
  public static int large_layer2 = R.drawable.large_layer2_0;
  public static int large_layer3 = R.drawable.large_layer3_0;
  public static int large_layer4 = R.drawable.large_layer4_0;
  public static int large_layer5 = R.drawable.large_layer5_0;
  public static int labelEmptyMarker = R.drawable.label_empty_marker_0;
  public static int labelMarker = R.drawable.label_marker_0;
  public static int labelSegment = R.drawable.label_segment_0;
  public static int labelSegmentCap = R.drawable.label_segment_cap_0;
  public static int iconEmptyMarker = R.drawable.icon_empty_marker_0;
  public static int iconMarker = R.drawable.icon_marker_0;
  public static int iconSegment = R.drawable.icon_segment_0;
  public static int iconSegmentCap = R.drawable.icon_segment_cap_0;
  public static int batteryLayers = R.drawable.battery_layers;
  public static int emptySmallIcon = R.drawable.empty_small_icon;
  public static int fillLevelPercentageWhite = R.drawable.fill_level_percentage_white;
  public static int fillLevelPercentageColor = R.drawable.fill_level_percentage_color_0;
  public static int filled = R.drawable.filled_0;
  public static int defaultLevelIcon = R.drawable.default_level_icon_0;
  public static int notificationBackground = R.drawable.notification_background;
  public static int notificationBackgroundColored = R.drawable.notification_background_colored_0;
}
