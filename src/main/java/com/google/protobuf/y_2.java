/*
 * Lookup contract: whether a class is supported, and its message info.
 */
package com.google.protobuf;

public interface y_2 {
    boolean isSupported(Class cls);

    MessageInfo messageInfoFor(Class cls);
}
