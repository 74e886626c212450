/*
 * The one-argument forms pass a default message. The null check is a true-check on value != null,
 * so every overload ends in the same throw.
 */
package com.peldano.util;

/**
 * A failed guard throws an IllegalStateException with its message.
 */
public class Guard {

    public static void AssertIsTrue(boolean condition) {
        AssertIsTrue(condition, "Guard failed: the condition is false.");
    }

    public static void AssertIsTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void AssertIsNotNull(Object value) {
        AssertIsNotNull(value, "Guard failed: the value is null.");
    }

    public static void AssertIsNotNull(Object value, String message) {
        AssertIsTrue(value != null, message);
    }
}
