package app.dispatch2;

import kotlin.jvm.functions.Function3;

/**
 * A clause: its object, and its registration, result-processing and cancellation functions.
 */
public interface ResultSource {
    Object getPayload();

    Function3 getFirst();

    Function3 getSecond();

    Function3 getThird();
}
