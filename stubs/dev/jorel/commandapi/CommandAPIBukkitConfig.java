// Stand-in.
package dev.jorel.commandapi;

import org.bukkit.plugin.java.JavaPlugin;

public class CommandAPIBukkitConfig {
    public CommandAPIBukkitConfig(JavaPlugin plugin) {
    }

    /**
     * Flags are ignored here, unlike in CommandAPI.
     */
    public CommandAPIBukkitConfig verboseOutput(boolean verbose) {
        return this;
    }

    public CommandAPIBukkitConfig silentLogs(boolean silent) {
        return this;
    }
}
