/*
 * Pairs a RuleEntry array with either a name, where kind is 0 and bytes is null, or with bytes,
 * where kind is 1 and name is null.
 */
package app.webview;

import java.util.Objects;

public class Config {
    public final int kind;
    public final String name;
    public final byte[] bytes;
    public final RuleEntry[] entries;

    public Config(String name, RuleEntry[] entries) {
        this.kind = 0;
        this.name = name;
        this.bytes = null;
        this.entries = entries;
    }

    public String getName() {
        return this.name;
    }

    public RuleEntry[] getEntries() {
        return this.entries;
    }

    public Config(byte[] bytes, RuleEntry[] entries) {
        this.kind = 1;
        this.name = null;
        // A null array throws NullPointerException here; in both constructors, entries is stored
        // without any check.
        this.bytes = Objects.requireNonNull(bytes);
        this.entries = entries;
    }
}
