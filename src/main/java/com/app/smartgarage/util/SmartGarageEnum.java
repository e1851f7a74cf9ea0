/*
 * Holds a fixed set of service types. Each carries the display text that toString returns and that
 * fromID and isEqual match against.
 */
package com.app.smartgarage.util;

import java.util.HashMap;
import java.util.Map;

public enum SmartGarageEnum {
    HEALTH_CHECK("Health Check"),
    GENERAL("General"),
    EXPRESS("Express"),
    EMERGENCY("Emergency"),
    ROAD_ASSISTANCE("Road Assistance"),
    HOME_SERVICE("Home Service"),
    PICK_DROP("Pick & Drop"),
    DIESEL_WASH("Diesel Wash"),
    ELECTRICAL_SERVICE("Electrical Service");

    private final String text;

    private SmartGarageEnum(final String text) {
        this.text = text;
    }

    /**
     * Keyed by display text and filled once in the static block.
     */
    private static final Map<String, SmartGarageEnum> queryEnumMap = new HashMap<String, SmartGarageEnum>();

    static {
        for (SmartGarageEnum t : SmartGarageEnum.values())
            queryEnumMap.put(t.text, t);
    }

    /**
     * Looks up by display text, not by constant name: fromID("Pick & Drop") gives PICK_DROP, while
     * fromID("PICK_DROP") gives null.
     */
    public static SmartGarageEnum fromID(String id) {
        return queryEnumMap.get(id);
    }


    @Override
    public String toString() {
        return text;
    }

    public boolean isEqual(String sourceString) {
        // Case-sensitive comparison with the display text; a null input gives false.
        return ((sourceString != null) && (sourceString.equals(text)));
    }
}
