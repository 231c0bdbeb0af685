// CommandAPI stand-in.
package dev.jorel.commandapi;

import java.util.*;
import java.util.function.BiConsumer;
import org.bukkit.command.CommandSender;

public class CommandAPICommand {
    private final String name;
    private final List<CommandAPICommand> subcommands = new ArrayList<>();
    private BiConsumer<CommandSender, Object[]> executor;

    public CommandAPICommand(String name) {
        this.name = name;
    }

    // Only the console, which has every permission, runs commands here.
    public CommandAPICommand withPermission(String permission) {
        return this;
    }

    public CommandAPICommand withSubcommand(CommandAPICommand subcommand) {
        this.subcommands.add(subcommand);
        return this;
    }

    public CommandAPICommand executes(BiConsumer<CommandSender, Object[]> executor) {
        this.executor = executor;
        return this;
    }

    public void register() {
        for (CommandAPICommand sub : this.subcommands) CommandAPI.COMMANDS.put(this.name + " " + sub.name, sub.executor);
    }
}
