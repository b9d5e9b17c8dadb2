package app.resolve;

import serial.SerialDescriptor;

/**
 * Redeclares resolve() from Resolver with the same SerialDescriptor return type.
 */
public interface ScopedResolver extends Resolver {
    @Override
    SerialDescriptor resolve();
}
