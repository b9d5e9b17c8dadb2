/*
 * Unchecked IllegalArgumentException subtype that carries only a message.
 */
package app.resolve;

public class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
