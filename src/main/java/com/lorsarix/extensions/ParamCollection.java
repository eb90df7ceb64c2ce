package com.lorsarix.extensions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "key:value,key:value," text that native code and the extensions pass each other, as pairs.
 * A value runs to the next comma; empty pieces (such as after a trailing comma) and pieces without
 * ":" are skipped.
 */
public class ParamCollection {
    private final Map<String, String> pairs = new LinkedHashMap<String, String>();

    public void fromString(String text)
    {
        for (String piece : text.split(","))
        {
            int colon = piece.indexOf(':');
            if (colon < 0) continue;
            pairs.put(piece.substring(0, colon), piece.substring(colon + 1));
        }
    }

    public String value(String key)
    {
        return pairs.get(key);
    }

    public Map<String, String> Map()
    {
        return pairs;
    }
}
