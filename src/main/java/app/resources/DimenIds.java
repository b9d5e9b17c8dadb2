package app.resources;

/**
 * Resource IDs of {@code dimen} resources.
 */
public abstract class DimenIds {
  // @formatter:off

  /** Resource ID identifying a dimen resource. */
  public static int dimenA = 2131165340;

  /** Resource ID identifying a dimen resource. */
  public static int dimenB = 2131165447;

  /** Resource ID identifying a dimen resource. */
  public static int dimenC = 2131165449;

  /** Resource ID identifying a dimen resource. */
  public static int dimenD = 2131165475;

  /** Resource ID identifying a dimen resource. */
  public static int dimenE = 2131165476;

  /** Resource ID identifying a dimen resource. */
  public static int dimenF = 2131165477;

  /** Resource ID identifying a dimen resource. */
  public static int dimenG = 2131165486;

  /** Resource ID identifying a dimen resource. */
  public static int dimenH = 2131165487;

  /** Resource ID identifying a dimen resource. */
  public static int dimenI = 2131165489;

  /** Resource ID identifying a dimen resource. */
  public static int dimenJ = 2131165511;

  // @formatter:on
}
