/*
 * Holds 23 int string resource ids, stringA to stringW, as public static non-final fields, so they
 * are not compile-time constants; their values ascend with the letter.
 */
package app.resources;

public abstract class StringIds {
  public static int stringA = 2131951661;

  public static int stringB = 2131951678;

  public static int stringC = 2131951679;

  public static int stringD = 2131951680;

  public static int stringE = 2131951682;

  public static int stringF = 2131951728;

  public static int stringG = 2131951730;

  public static int stringH = 2131951956;

  public static int stringI = 2131951957;

  public static int stringJ = 2131951958;

  public static int stringK = 2131951959;

  public static int stringL = 2131951972;

  public static int stringM = 2131951973;

  public static int stringN = 2131951978;

  public static int stringO = 2131951979;

  /**
   * stringQ to stringU are consecutive, 2131951994 to 2131951998, while stringV at 2131952026 and
   * stringW at 2131952073 follow after larger gaps.
   */
  public static int stringP = 2131951987;

  public static int stringQ = 2131951994;

  public static int stringR = 2131951995;

  public static int stringS = 2131951996;

  public static int stringT = 2131951997;

  public static int stringU = 2131951998;

  public static int stringV = 2131952026;

  public static int stringW = 2131952073;
}
