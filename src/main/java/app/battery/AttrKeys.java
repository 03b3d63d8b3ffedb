/*
 * Two attribute ids: one literal, one copied from R.attr.linkButtonStyle at class load.
 */
package app.battery;

public abstract class AttrKeys {

  public static int attr = 0x7F04052A;

  public static int linkButtonStyle = R.attr.linkButtonStyle;
}
