package app.dispatch2;

import kotlin.jvm.functions.Function3;

/**
 * Holds one payload and three Function3 results. All four fields are final, so they are fixed at
 * construction.
 */
public final class ResultTriple implements Responder {
    public final Object payload;
    public final Function3 first;
    public final Function3 second;
    public final Function3 third;

    /**
     * No argument is checked, so a null is stored and later returned as given.
     */
    public ResultTriple(Object payload, Function3 first, Function3 second, Function3 third) {
        this.payload = payload;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Function3 getFirst() { return first; }

    @Override
    public Object getPayload() { return payload; }

    @Override
    public Function3 getThird() { return third; }

    @Override
    public Function3 getSecond() { return second; }
}
