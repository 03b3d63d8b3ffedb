/*
 * Holds five attribute-id arrays plus int position constants whose names tie them to three of
 * those arrays. A position is meant as an index into the array of the same name, so it has to stay
 * below that array's length or the lookup fails. Every field is public, static and non-final, and
 * the arrays are mutable, so a write to an element is seen by every reader.
 */
package app.battery;

/**
 * Attribute arrays, named after the entry index of their last attribute, and the
 * positions of attributes within them.
 */
public abstract class StyleableIds {

  /**
   * styleable0551 has 48 entries, so its positions 14 to 38 all fall inside it.
   */
  public static int styleable0551Index34 = 0x00000022;

  public static int styleable0551Index35 = 0x00000023;

  public static int styleable0551Index36 = 0x00000024;

  public static int styleable0551Index37 = 0x00000025;

  public static int styleable0551Index38 = 0x00000026;

  /**
   * styleable024E has four entries. Index3 is its last position, and no constant exists for
   * position 1.
   */
  public static int styleable024EIndex0 = 0x00000000;

  public static int styleable024EIndex2 = 0x00000002;

  public static int styleable024EIndex3 = 0x00000003;

  /**
   * styleable05DA has eight entries, and Index0 through Index7 cover every position.
   */
  public static int styleable05DAIndex0 = 0x00000000;

  public static int styleable05DAIndex1 = 0x00000001;

  public static int styleable05DAIndex2 = 0x00000002;

  public static int styleable05DAIndex3 = 0x00000003;

  public static int styleable05DAIndex4 = 0x00000004;

  public static int styleable05DAIndex5 = 0x00000005;

  public static int styleable05DAIndex6 = 0x00000006;

  public static int styleable05DAIndex7 = 0x00000007;

  public static int styleable0551Index14 = 0x0000000E;

  public static int styleable0551Index15 = 0x0000000F;

  public static int styleable0551Index17 = 0x00000011;

  public static int styleable0551Index18 = 0x00000012;

  public static int styleable0551Index19 = 0x00000013;

  public static int styleable0551Index20 = 0x00000014;

  public static int styleable0551Index21 = 0x00000015;

  public static int styleable0551Index22 = 0x00000016;

  public static int styleable0551Index29 = 0x0000001D;

  public static int styleable0551Index33 = 0x00000021;

  public static int[] styleable024E = new int[] {
    2130968640, 2130968909, 2130968910, 2130969166
  };

  public static int[] styleable05DA = new int[] {
    2130968640,
    2130968823,
    2130968909,
    2130969166,
    2130969367,
    2130969536,
    2130969586,
    2130970074
  };

  /**
   * styleable05BA and styleable0286 have no position constants here.
   */
  public static int[] styleable05BA = new int[] {
    2130970035, 2130970036, 2130970041, 2130970042
  };

  public static int[] styleable0286 = new int[] {
    2130968640, 2130968969, 2130969212, 2130969222
  };

  public static int[] styleable0551 = new int[] {
    2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897,
    2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905,
    2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913,
    2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921,
    2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929,
    2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937
  };

  /**
   * Copied from R.styleable.AppTheme_buttonEndIcon once at class initialization, unlike the
   * literal fields above.
   */
  public static int buttonEndIcon = R.styleable.AppTheme_buttonEndIcon;
}
