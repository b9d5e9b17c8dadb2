package app.resolve;

import kotlinx.serialization.encoding.Encoder;
import serial.SerialDescriptor;

/**
 * Payloads arrive through deliver with their Encoder source; resolve produces a SerialDescriptor.
 */
public interface Resolver {

  void deliver(Encoder source, Object payload);

  SerialDescriptor resolve();
}
