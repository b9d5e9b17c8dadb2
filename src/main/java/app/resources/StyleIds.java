/*
 * Holds 19 int style resource ids, styleA to styleS, as public static non-final fields whose
 * values ascend with the letter.
 */
package app.resources;

public abstract class StyleIds {
  /**
   * The widest step between neighbours is the first one: styleA is 2132017593 and styleB is
   * 2132017942, a gap of 349.
   */
  public static int styleA = 2132017593;

  public static int styleB = 2132017942;

  public static int styleC = 2132018007;

  public static int styleD = 2132018009;

  public static int styleE = 2132018012;

  public static int styleF = 2132018013;

  public static int styleG = 2132018016;

  public static int styleH = 2132018017;

  public static int styleI = 2132018159;

  public static int styleJ = 2132018202;

  public static int styleK = 2132018210;

  public static int styleL = 2132018224;

  public static int styleM = 2132018234;

  public static int styleN = 2132018235;

  public static int styleO = 2132018238;

  public static int styleP = 2132018242;

  public static int styleQ = 2132018243;

  public static int styleR = 2132018302;

  public static int styleS = 2132018310;
}
