/*
 * Holds int id resource values as public static fields that are not final, so they are not
 * compile-time constants. There are two ascending runs: idA to idP with 16 fields, and idLowA to
 * idLowZ with 26 fields. Every Low value sits below every lettered value.
 */
package app.resources;

public abstract class IdIds {
  public static int idA = 2131296662;

  public static int idB = 2131296669;

  public static int idC = 2131296671;

  public static int idD = 2131296675;

  public static int idE = 2131296829;

  public static int idF = 2131296844;

  public static int idG = 2131296845;

  /**
   * The values from idH to idO are nearly consecutive, running from 2131296912 to 2131296920; the
   * only skip is 2131296914, between idI and idJ.
   */
  public static int idH = 2131296912;

  public static int idI = 2131296913;

  public static int idJ = 2131296915;

  public static int idK = 2131296916;

  public static int idL = 2131296917;

  public static int idM = 2131296918;

  public static int idN = 2131296919;

  public static int idO = 2131296920;

  public static int idP = 2131296948;

  /**
   * The top of this run, idLowZ at 2131296659, is three less than idA at 2131296662.
   */
  public static int idLowA = 2131296388;

  public static int idLowB = 2131296399;

  public static int idLowC = 2131296401;

  public static int idLowD = 2131296420;

  public static int idLowE = 2131296458;

  public static int idLowF = 2131296459;

  public static int idLowG = 2131296533;

  public static int idLowH = 2131296581;

  public static int idLowI = 2131296623;

  public static int idLowJ = 2131296624;

  public static int idLowK = 2131296625;

  public static int idLowL = 2131296628;

  public static int idLowM = 2131296630;

  public static int idLowN = 2131296631;

  public static int idLowO = 2131296633;

  public static int idLowP = 2131296640;

  public static int idLowQ = 2131296647;

  public static int idLowR = 2131296649;

  public static int idLowS = 2131296650;

  public static int idLowT = 2131296651;

  public static int idLowU = 2131296652;

  public static int idLowV = 2131296655;

  public static int idLowW = 2131296656;

  public static int idLowX = 2131296657;

  public static int idLowY = 2131296658;

  public static int idLowZ = 2131296659;
}
