/*
 * Holds int color resource ids as public static fields that are not final, so they are not
 * compile-time constants. There are two runs: colorA to colorZ followed by colorA0 and colorB0, 28
 * fields in all, and colorLowA to colorLowZ with 26 fields. Values in both runs ascend in name
 * order.
 */
package app.resources;

public abstract class ColorIds {
  /**
   * The ascent continues past Z: colorZ is 2131100427, colorA0 is 2131100428 and colorB0 is
   * 2131100429.
   */
  public static int colorA = 2131100229;

  public static int colorB = 2131100230;

  public static int colorC = 2131100231;

  public static int colorD = 2131100232;

  public static int colorE = 2131100233;

  public static int colorF = 2131100234;

  public static int colorG = 2131100238;

  public static int colorH = 2131100239;

  public static int colorI = 2131100288;

  public static int colorJ = 2131100289;

  public static int colorK = 2131100291;

  public static int colorL = 2131100295;

  public static int colorM = 2131100296;

  public static int colorN = 2131100297;

  public static int colorO = 2131100309;

  public static int colorP = 2131100310;

  public static int colorQ = 2131100311;

  public static int colorR = 2131100312;

  public static int colorS = 2131100313;

  public static int colorT = 2131100335;

  public static int colorU = 2131100337;

  public static int colorV = 2131100366;

  public static int colorW = 2131100400;

  public static int colorX = 2131100413;

  public static int colorY = 2131100426;

  public static int colorZ = 2131100427;

  public static int colorA0 = 2131100428;

  public static int colorB0 = 2131100429;

  /**
   * This run ends exactly one below the other run: colorLowZ is 2131100228 and colorA is
   * 2131100229, so every Low value comes before the lettered values.
   */
  public static int colorLowA = 2131099746;

  public static int colorLowB = 2131099761;

  public static int colorLowC = 2131099771;

  public static int colorLowD = 2131099777;

  public static int colorLowE = 2131099786;

  public static int colorLowF = 2131099787;

  public static int colorLowG = 2131099793;

  public static int colorLowH = 2131099826;

  public static int colorLowI = 2131099827;

  public static int colorLowJ = 2131099830;

  public static int colorLowK = 2131099831;

  public static int colorLowL = 2131099832;

  public static int colorLowM = 2131099891;

  public static int colorLowN = 2131099893;

  public static int colorLowO = 2131099895;

  public static int colorLowP = 2131099896;

  public static int colorLowQ = 2131099987;

  /**
   * The ascent crosses a digit boundary here: colorLowQ is 2131099987 and colorLowR is 2131100100.
   */
  public static int colorLowR = 2131100100;

  public static int colorLowS = 2131100209;

  public static int colorLowT = 2131100210;

  public static int colorLowU = 2131100211;

  public static int colorLowV = 2131100217;

  public static int colorLowW = 2131100225;

  public static int colorLowX = 2131100226;

  public static int colorLowY = 2131100227;

  public static int colorLowZ = 2131100228;
}
