/*
 * Holds public static int fields, none final. The first copies its value from the dimen class of
 * app.battery.R when this class initializes, and the rest are fixed literals.
 */
package app.ui;

public abstract class IdIds {
    /**
     * Because it is read from app.battery.R.dimen, this field follows that class's value rather
     * than a literal written here.
     */
    public static int licenseTextPadding = app.battery.R.dimen.license_text_padding;
    /**
     * Not final, so every read fetches the current value at run time instead of a constant inlined
     * at compile time; reassigning it changes what every reader sees.
     */
    public static int entry0376 = 2131166070;
    public static int entry0377 = 2131166071;
    public static int entry0378 = 2131166072;
    public static int entry0052 = 2131165266;
    public static int entry00b8 = 2131165368;
    public static int entry00bc = 2131165372;
    public static int entry00bd = 2131165373;
    public static int entry00be = 2131165374;
    public static int entry035f = 2131166047;
    public static int entry0360 = 2131166048;
    public static int entry0361 = 2131166049;
    public static int entry0362 = 2131166050;
    public static int entry0363 = 2131166051;
    public static int entry0364 = 2131166052;
    public static int entry0365 = 2131166053;
    public static int entry0366 = 2131166054;
    public static int entry0367 = 2131166055;
    public static int entry0368 = 2131166056;
    public static int entry0369 = 2131166057;
    public static int entry036a = 2131166058;
    public static int entry036b = 2131166059;
    public static int entry036c = 2131166060;
    public static int entry036d = 2131166061;
    public static int entry036e = 2131166062;
    public static int entry0370 = 2131166064;
    public static int entry0371 = 2131166065;
    public static int entry0373 = 2131166067;
    public static int entry0374 = 2131166068;
    public static int entry0375 = 2131166069;
}
