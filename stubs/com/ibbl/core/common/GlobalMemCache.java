/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's in-memory cache: each entry lives for the seconds it was set with.
 */
public class GlobalMemCache {

    private static final GlobalMemCache INSTANCE = new GlobalMemCache();

    private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    private record Entry(Object value, long expiresAt) {
    }

    public static GlobalMemCache getInstance() {
        return INSTANCE;
    }

    public void set(String key, int seconds, Object value) {
        entries.put(key, new Entry(value, System.currentTimeMillis() + seconds * 1000L));
    }

    public Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt() <= System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry.value();
    }

    public void delete(String key) {
        entries.remove(key);
    }
}
