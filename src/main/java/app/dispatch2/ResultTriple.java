package app.dispatch2;

import q3.q_2;

/**
 * Holds one payload and three q_2 results. All four fields are final, so they are fixed at
 * construction.
 */
public final class ResultTriple implements ResultSource {
    public final Object payload;
    public final q_2 first;
    public final q_2 second;
    public final q_2 third;

    /**
     * No argument is checked, so a null is stored and later returned as given.
     */
    public ResultTriple(Object payload, q_2 first, q_2 second, q_2 third) {
        this.payload = payload;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public q_2 getFirst() { return first; }

    @Override
    public Object getPayload() { return payload; }

    @Override
    public q_2 getThird() { return third; }

    @Override
    public q_2 getSecond() { return second; }
}
