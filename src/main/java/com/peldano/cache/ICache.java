/*
 * Key-value cache of objects that callers cast back to the type they stored.
 */
package com.peldano.cache;

public interface ICache {

    Object get(String key);

    void put(String key, Object value);
}
