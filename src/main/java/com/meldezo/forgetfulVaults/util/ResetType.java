/*
 * Which vaults a reset touches; getTypeByName ignores case and returns null for an unknown name.
 */
package com.meldezo.forgetfulVaults.util;

public enum ResetType {
    ALL,
    OMINOUS,
    REGULAR;

    public static ResetType getTypeByName(String name) {
        for (ResetType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }
}
