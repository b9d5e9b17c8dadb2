/*
 * Lookup contract: whether a class is supported, and its x_2 message info.
 */
package com.google.protobuf;

public interface y_2 {
    boolean isSupported(Class cls);

    x_2 messageInfoFor(Class cls);
}
