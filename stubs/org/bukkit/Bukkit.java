// Stand-in.
package org.bukkit;

import lombok.Getter;

public final class Bukkit {
    @Getter public static Server server;

    /**
     * Fixed here; Bukkit returns the running server's version.
     */
    public static String getBukkitVersion() {
        return "1.21.4-R0.1-SNAPSHOT";
    }
}
