// Stand-in for PLDroidPlayer's AVOptions (com.pili.pldroid.player), written from the app's calls.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Named integer player options. */
public class AVOptions {
    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String name, int value) {
        options.put(name, value);
    }

    public int getInteger(String name, int defaultValue) {
        Integer value = options.get(name);
        return value == null ? defaultValue : value;
    }
}
