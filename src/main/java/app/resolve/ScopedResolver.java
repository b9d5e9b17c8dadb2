package app.resolve;

import N3.f_2;

/**
 * Redeclares resolve() from Resolver with the same f_2 return type.
 */
public interface ScopedResolver extends Resolver {
    @Override
    f_2 resolve();
}
