/*
 * Outcome of an operation: check isSuccess before calling getResult, because a Failure's getResult
 * throws.
 */
package com.peldano.util.functional;

public interface Result<T> {

    boolean isSuccess();

    T getResult();
}
