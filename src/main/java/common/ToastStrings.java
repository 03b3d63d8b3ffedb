/*
 * Exposes a string resource id in a static field for toast code.
 */
package common;

/** Texts of the app's toasts. */
public abstract class ToastStrings {

  public static int activityNotFound = app.battery.R.string.activity_not_found;
}
