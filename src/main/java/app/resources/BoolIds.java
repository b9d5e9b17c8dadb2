package app.resources;

/**
 * Resource IDs of {@code bool} resources.
 */
public abstract class BoolIds {
  // @formatter:off

  /** Resource ID identifying a bool resource. */
  public static int boolA = 2131034208;

  /** Resource ID identifying a bool resource. */
  public static int boolB = 2131034837;

  /** Resource ID identifying a bool resource. */
  public static int boolC = 2131034873;

  /** Resource ID identifying a bool resource. */
  public static int boolD = 2131034900;

  /** Resource ID identifying a bool resource. */
  public static int boolE = 2131034901;

  /** Resource ID identifying a bool resource. */
  public static int boolF = 2131034904;

  // @formatter:on
}
