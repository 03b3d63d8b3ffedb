/*
 * Holds view ids as public static non-final ints: first a block of literal values, then, from
 * buttonsLayout on, copies of R.id entries taken when the class is initialized. Because none is
 * final, each read goes through the field at run time, none can be a switch case label, and a
 * reassignment by any code is what every later reader gets.
 */
package app.battery;

/** View ids, named after their entry index. */
public abstract class ViewIds {

  /**
   * view0140 through view014F form an unbroken run of sixteen consecutive values, split by
   * declaration: 0144 to 014F open the class, and 0140 to 0143 close the literal block.
   */
  public static int view0144 = 0x7F090144;

  public static int view0145 = 0x7F090145;

  public static int view0146 = 0x7F090146;

  public static int view0147 = 0x7F090147;

  public static int view0148 = 0x7F090148;

  public static int view0149 = 0x7F090149;

  public static int view014A = 0x7F09014A;

  public static int view014B = 0x7F09014B;

  public static int view014C = 0x7F09014C;

  public static int view014D = 0x7F09014D;

  public static int view014E = 0x7F09014E;

  public static int view014F = 0x7F09014F;

  public static int view015F = 0x7F09015F;

  public static int view0161 = 0x7F090161;

  public static int view016F = 0x7F09016F;

  public static int view01DC = 0x7F0901DC;

  public static int view01DD = 0x7F0901DD;

  public static int view01DE = 0x7F0901DE;

  public static int view01DF = 0x7F0901DF;

  public static int view01E0 = 0x7F0901E0;

  public static int view01FC = 0x7F0901FC;

  public static int view01FD = 0x7F0901FD;

  public static int view0203 = 0x7F090203;

  public static int view021D = 0x7F09021D;

  public static int view0278 = 0x7F090278;

  public static int view0279 = 0x7F090279;

  /**
   * From here until view0302, the literal entries alternate between a lower and a higher group
   * instead of following value order. Declaration order therefore says nothing about value order.
   */
  public static int view004E = 0x7F09004E;

  public static int view027E = 0x7F09027E;

  public static int view006A = 0x7F09006A;

  public static int view027F = 0x7F09027F;

  public static int view006B = 0x7F09006B;

  public static int view0281 = 0x7F090281;

  public static int view0074 = 0x7F090074;

  public static int view0289 = 0x7F090289;

  public static int view0075 = 0x7F090075;

  public static int view028E = 0x7F09028E;

  public static int view0080 = 0x7F090080;

  public static int view028F = 0x7F09028F;

  public static int view0081 = 0x7F090081;

  public static int view0290 = 0x7F090290;

  public static int view0083 = 0x7F090083;

  public static int view0292 = 0x7F090292;

  public static int view008A = 0x7F09008A;

  public static int view0295 = 0x7F090295;

  public static int view008F = 0x7F09008F;

  public static int view029B = 0x7F09029B;

  public static int view009B = 0x7F09009B;

  public static int view029D = 0x7F09029D;

  public static int view00EC = 0x7F0900EC;

  public static int view029E = 0x7F09029E;

  public static int view012D = 0x7F09012D;

  public static int view029F = 0x7F09029F;

  public static int view012F = 0x7F09012F;

  public static int view02A0 = 0x7F0902A0;

  public static int view0132 = 0x7F090132;

  public static int view02A2 = 0x7F0902A2;

  public static int view0134 = 0x7F090134;

  public static int view02A4 = 0x7F0902A4;

  public static int view0135 = 0x7F090135;

  public static int view02A5 = 0x7F0902A5;

  public static int view0139 = 0x7F090139;

  public static int view02B5 = 0x7F0902B5;

  public static int view013C = 0x7F09013C;

  public static int view02BB = 0x7F0902BB;

  public static int view013D = 0x7F09013D;

  public static int view02F3 = 0x7F0902F3;

  public static int view013E = 0x7F09013E;

  public static int view02F4 = 0x7F0902F4;

  public static int view013F = 0x7F09013F;

  public static int view0302 = 0x7F090302;

  public static int view0140 = 0x7F090140;

  public static int view0141 = 0x7F090141;

  public static int view0142 = 0x7F090142;

  public static int view0143 = 0x7F090143;

  /**
   * Each of these twenty fields has the same name as the R.id entry it copies. The copy is made
   * once, so reassigning a field here does not change R.id, and an R.id value reads the same
   * through either name.
   */
  public static int buttonsLayout = R.id.buttonsLayout;
  public static int templateButton = R.id.templateButton;
  public static int buyProButton = R.id.buyProButton;
  public static int adLayout = R.id.adLayout;
  public static int menuAnchor = R.id.menuAnchor;
  public static int iconBackground = R.id.iconBackground;
  public static int planText = R.id.planText;
  public static int clockText = R.id.clockText;
  public static int temperatureText = R.id.temperatureText;
  public static int voltageText = R.id.voltageText;
  public static int batteryImage = R.id.batteryImage;
  public static int privacyPolicyText = R.id.privacyPolicyText;
  public static int eulaText = R.id.eulaText;
  /**
   * acceptButton and declineButton hold plain ints like the other aliases. View.findViewById with
   * either returns null when the searched hierarchy lacks that id.
   */
  public static int acceptButton = R.id.acceptButton;
  public static int declineButton = R.id.declineButton;
  public static int moreButton = R.id.moreButton;
  public static int scrollHint = R.id.scrollHint;
  public static int scrollView = R.id.scrollView;
  public static int contentLayout = R.id.contentLayout;
  public static int buttonBar = R.id.buttonBar;
}
