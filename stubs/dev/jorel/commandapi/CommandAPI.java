// CommandAPI stand-in.
package dev.jorel.commandapi;

import java.util.*;
import java.util.function.BiConsumer;
import org.bukkit.command.CommandSender;

public class CommandAPI {
    static final Map<String, BiConsumer<CommandSender, Object[]>> COMMANDS = new HashMap<>();

    public static void onLoad(CommandAPIBukkitConfig config) {
    }

    public static void onEnable() {
    }

    public static void dispatch(CommandSender sender, String line) {
        COMMANDS.getOrDefault(line.trim(), (to, args) -> to.sendMessage("Unknown command: " + line))
                .accept(sender, new Object[0]);
    }
}
