package com.peldano;

import com.peldano.cache.InMemoryCache;
import com.peldano.mutable_shell.GlobalData;

import java.lang.reflect.Field;

/**
 * GlobalData's statics outlive a Robolectric test: a test that changes them puts them back as a
 * new start would make them.
 */
public class TestGlobals {

    public static void reset() throws ReflectiveOperationException {
        set("coreDataSupplier", null);
        set("cmsDataCache", new InMemoryCache());
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = GlobalData.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
