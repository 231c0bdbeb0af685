// Stand-in.
package dev.jorel.commandapi;

public class CommandAPI {
    /**
     * These do nothing here, unlike CommandAPI's setup and shutdown.
     */
    public static void onLoad(CommandAPIBukkitConfig config) {
    }

    public static void onEnable() {
    }

    public static void onDisable() {
    }
}
