/*
 * Holds 23 int layout resource ids, layoutA to layoutW, as public static non-final fields, so they
 * are not compile-time constants; their values ascend with the letter.
 */
package app.resources;

public abstract class LayoutIds {
  /**
   * layoutA to layoutH take the consecutive values 2131492912 to 2131492919; from layoutI on,
   * starting at 2131492942, the values have gaps.
   */
  public static int layoutA = 2131492912;

  public static int layoutB = 2131492913;

  public static int layoutC = 2131492914;

  public static int layoutD = 2131492915;

  public static int layoutE = 2131492916;

  public static int layoutF = 2131492917;

  public static int layoutG = 2131492918;

  public static int layoutH = 2131492919;

  public static int layoutI = 2131492942;

  public static int layoutJ = 2131492943;

  public static int layoutK = 2131492944;

  public static int layoutL = 2131492946;

  public static int layoutM = 2131492947;

  public static int layoutN = 2131492948;

  public static int layoutO = 2131492958;

  public static int layoutP = 2131492959;

  public static int layoutQ = 2131492960;

  public static int layoutR = 2131492962;

  public static int layoutS = 2131492964;

  public static int layoutT = 2131492967;

  public static int layoutU = 2131492968;

  public static int layoutV = 2131492973;

  public static int layoutW = 2131492974;
}
