/*
 * ICache backed by a HashMap: a missing key reads as null, and a second put for a key replaces the
 * first.
 */
package com.peldano.cache;

import java.util.HashMap;
import java.util.Map;

public class InMemoryCache implements ICache {

    private final Map<String, Object> values = new HashMap<>();

    @Override
    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public void put(String key, Object value) {
        values.put(key, value);
    }
}
