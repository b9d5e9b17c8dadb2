/*
 * Static entry points returning the primary or secondary ScopedResolver that ResolverLookup gives
 * for a manager class.
 */
package app.resolve;

import kotlin.reflect.KClass;

public abstract class Factories {

  public static final ScopedResolver createPrimary(KClass manager) {

    return ResolverLookup.primary(manager);
  }

  public static final ScopedResolver createSecondary(KClass manager) {

    return ResolverLookup.secondary(manager);
  }
}
