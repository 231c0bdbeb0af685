// Stand-in.
package dev.jorel.commandapi;

import java.util.*;
import java.util.function.BiConsumer;
import org.bukkit.command.CommandSender;

public class CommandAPICommand {
    private static final Map<String, BiConsumer<CommandSender, Object[]>> REGISTERED = new HashMap<>();
    private final String name;
    private final Map<String, BiConsumer<CommandSender, Object[]>> lines = new HashMap<>();
    private BiConsumer<CommandSender, Object[]> executor;

    public CommandAPICommand(String name) {
        this.name = name;
    }

    // Only the console runs commands here, and it may run all.
    public CommandAPICommand withPermission(String permission) {
        return this;
    }

    public CommandAPICommand withSubcommand(CommandAPICommand subcommand) {
        // The executor is captured at once, where CommandAPI keeps the subcommand itself, so
        // executes must come before this call.
        this.lines.put(this.name + " " + subcommand.name, subcommand.executor);
        return this;
    }

    public CommandAPICommand executes(BiConsumer<CommandSender, Object[]> executor) {
        this.executor = executor;
        return this;
    }

    public void register() {
        REGISTERED.putAll(this.lines);
    }

    public static void dispatch(CommandSender sender, String line) {
        REGISTERED.getOrDefault(line.trim(), (to, args) -> to.sendMessage("Unknown command: " + line)).accept(sender, null);
    }
}
