package com.peldano.util.functional;

public class Failure<T> implements Result<T> {

    private final String message;

    public Failure(String message) {
        this.message = message;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    /**
     * A Failure has no result: it throws with its message.
     */
    @Override
    public T getResult() {
        throw new IllegalStateException(message);
    }

    @Override
    public String toString() {
        return "Failure: " + message;
    }
}
