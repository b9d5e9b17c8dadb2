package app.resources;

/**
 * Resource IDs of {@code integer} resources.
 */
public abstract class IntegerIds {
  // @formatter:off

  /** Resource ID identifying a integer resource. */
  public static int intA = 2131361794;

  /** Resource ID identifying a integer resource. */
  public static int intB = 2131361844;

  // @formatter:on
}
