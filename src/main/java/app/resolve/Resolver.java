package app.resolve;

import N3.f_2;
import O3.c_2;

/**
 * Payloads arrive through deliver with their c_2 source; resolve produces an f_2.
 */
public interface Resolver {

  void deliver(c_2 source, Object payload);

  f_2 resolve();
}
