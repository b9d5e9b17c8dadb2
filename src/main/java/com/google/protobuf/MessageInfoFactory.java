/*
 * Lookup contract: whether a class is supported, and its message info.
 */
package com.google.protobuf;

public interface MessageInfoFactory {
    boolean isSupported(Class cls);

    MessageInfo messageInfoFor(Class cls);
}
