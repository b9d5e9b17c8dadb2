package app.resolve;

import w3.c_2;

public abstract class Factories {

  /**
   * Both factories only forward to ResolverLookup, which decides what primary and secondary
   * return.
   */
  public static final ScopedResolver createPrimary(c_2 manager) {

    return ResolverLookup.primary(manager);
  }

  public static final ScopedResolver createSecondary(c_2 manager) {

    return ResolverLookup.secondary(manager);
  }
}
