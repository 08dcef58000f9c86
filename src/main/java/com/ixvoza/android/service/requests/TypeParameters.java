package com.ixvoza.android.service.requests;

import java.util.HashMap;

public class TypeParameters {

    private HashMap<String, String> map;

    public void append(String name, String value) {
        getMap().put(name, value);
    }

    /**
     * Lazily creates the map, seeded with the default list agency name.
     */
    public HashMap<String, String> getMap() {
        if (map == null) {
            // The map is assigned before the append call below, which goes back through getMap. In
            // the other order it would recurse without end.
            map = new java.util.HashMap<>();
            append("@list-agency-name", "vodafone");
        }
        return map;
    }
}
