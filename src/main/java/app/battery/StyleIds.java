package app.battery;

public abstract class StyleIds {

  /**
   * Public and non-final, so the value read depends on any reassignment.
   */
  public static int style = 0x7F140003;

  /** The settings screen's preferences. */
  public static int appPreferences = R.xml.app_preferences;
}
