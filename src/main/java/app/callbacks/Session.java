/*
 * Session contract of three no-argument void calls: flush, reset and close.
 */
package app.callbacks;

public interface Session {
    void flush();
    void reset();
    void close();
}
