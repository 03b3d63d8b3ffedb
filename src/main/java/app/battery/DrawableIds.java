package app.battery;

/** Drawable resource ids, named after their entry index. */
public abstract class DrawableIds {

  /**
   * Each suffix equals the low four hex digits of the value, as drawable031F holds 0x7F08031F;
   * change name and value together. Every id here starts with 0x7F08.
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

  /**
   * Entries are not in index order, and the run restarts lower here, so find ids by name, not
   * position.
   */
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
}
