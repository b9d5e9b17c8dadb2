/*
 * A checked exception carrying only a message; as the cause of an EvalError it marks a requested
 * stop.
 */
package app.core;

public class StopException extends Exception {

	public StopException(String message) {
		super(message);
	}
}
