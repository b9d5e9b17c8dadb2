/*
 * Holds int attribute resource ids as public static fields that are not final, so they are not
 * compile-time constants and every read fetches the field's current value. The fields fall into
 * two runs, attrA to attrV with 22 fields and attrLowA to attrLowZ with 26 fields, and the values
 * in each run ascend with the letter.
 */
package app.resources;

public abstract class AttrIds {
  /**
   * The values rise with the letter but not always by one: attrA is 2130903909, attrB 2130903910
   * and attrC 2130903911, and then there is a gap to attrD at 2130903916.
   */
  public static int attrA = 2130903909;

  public static int attrB = 2130903910;

  public static int attrC = 2130903911;

  public static int attrD = 2130903916;

  public static int attrE = 2130903917;

  public static int attrF = 2130903919;

  public static int attrG = 2130903922;

  public static int attrH = 2130903923;

  public static int attrI = 2130903948;

  public static int attrJ = 2130903952;

  public static int attrK = 2130904034;

  public static int attrL = 2130904116;

  public static int attrM = 2130904145;

  public static int attrN = 2130904146;

  public static int attrO = 2130904148;

  public static int attrP = 2130904149;

  public static int attrQ = 2130904150;

  public static int attrR = 2130904151;

  public static int attrS = 2130904242;

  public static int attrT = 2130904272;

  public static int attrU = 2130904283;

  public static int attrV = 2130904330;

  /**
   * Every value in this run is below attrA; the highest, attrLowZ at 2130903907, is two less than
   * attrA at 2130903909.
   */
  public static int attrLowA = 2130903102;

  public static int attrLowB = 2130903111;

  public static int attrLowC = 2130903174;

  public static int attrLowD = 2130903230;

  public static int attrLowE = 2130903260;

  public static int attrLowF = 2130903301;

  public static int attrLowG = 2130903302;

  public static int attrLowH = 2130903304;

  public static int attrLowI = 2130903320;

  public static int attrLowJ = 2130903329;

  public static int attrLowK = 2130903336;

  public static int attrLowL = 2130903343;

  public static int attrLowM = 2130903480;

  public static int attrLowN = 2130903482;

  public static int attrLowO = 2130903483;

  public static int attrLowP = 2130903484;

  public static int attrLowQ = 2130903672;

  public static int attrLowR = 2130903673;

  public static int attrLowS = 2130903827;

  public static int attrLowT = 2130903828;

  public static int attrLowU = 2130903841;

  public static int attrLowV = 2130903849;

  public static int attrLowW = 2130903863;

  public static int attrLowX = 2130903901;

  public static int attrLowY = 2130903905;

  public static int attrLowZ = 2130903907;
}
