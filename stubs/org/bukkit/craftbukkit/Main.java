// Stand-in.
package org.bukkit.craftbukkit;

import dev.jorel.commandapi.CommandAPICommand;
import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import org.bukkit.*;
import org.bukkit.block.data.type.Vault;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main implements Server, PluginManager, ConsoleCommandSender {
    private record Handler(Class<?> type, Listener listener, EventExecutor executor) {
    }

    private record CraftPlayer(String getName, UUID getUniqueId) implements Player {
        public void sendMessage(String message) {
            // Printed with a '[to name]' prefix instead of reaching a client.
            System.out.println("[to " + this.getName + "] " + message);
        }
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Player> players = new TreeMap<>();
    private final Map<Player, Location> positions = new HashMap<>();
    private final CraftWorld world = new CraftWorld();
    private final File pluginFolder;
    private JavaPlugin plugin;

    public Main(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        final Main server = new Main(new File("plugins"));
        server.start();
        final Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            try {
                server.command(line);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        server.stop();
    }

    public void start() throws Exception {
        final Properties yaml = new Properties();
        yaml.load(Main.class.getResourceAsStream("/plugin.yml"));
        // plugin.yml is read as a Java properties file, so only flat 'key: value' lines are
        // understood, unlike Bukkit's YAML loader.
        this.plugin = (JavaPlugin) Class.forName(yaml.getProperty("main")).getConstructor().newInstance();
        this.plugin.description = new PluginDescriptionFile(yaml.getProperty("name"));
        this.plugin.dataFolder = new File(this.pluginFolder, yaml.getProperty("name"));
        this.plugin.onLoad();
        this.plugin.onEnable();
    }

    public void stop() {
        this.plugin.onDisable();
        BukkitRunnable.TASKS.clear();
        this.handlers.clear();
    }

    public void command(String line) throws Exception {
        final String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "vault" -> {
                this.world.vaults.put(this.pos(words, 1), new Vault(Vault.State.ACTIVE, line.endsWith(" ominous")));
                this.world.getHandle().tiles.put(this.pos(words, 1), new VaultBlockEntity());
            }
            case "break" -> {
                this.world.vaults.remove(this.pos(words, 1));
                this.world.getHandle().tiles.remove(this.pos(words, 1));
            }
            case "open", "hit" -> {
                final Player player = this.join(words[1]);
                final BlockPosition pos = this.pos(words, 2);
                final ItemStack item = new ItemStack(Material.valueOf(words.length > 5 ? words[5].toUpperCase() : "TRIAL_KEY"));
                this.callEvent(new PlayerInteractEvent(player, words[0].equals("hit") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, item, this.world.getBlockAt(pos.x(), pos.y(), pos.z())));
                // The game's own part: a vault, always active here, takes its matching key once from each player.
                final Vault vault = this.world.vaults.get(pos);
                final boolean loot = vault != null && words[0].equals("open")
                        && item.getType() == (vault.isOminous() ? Material.OMINOUS_TRIAL_KEY : Material.TRIAL_KEY)
                        && this.rewarded(pos).add(player.getUniqueId());
                System.out.println(player.getName() + (loot ? " got loot" : " got no loot"));
            }
            case "move" -> {
                final Player player = this.join(words[1]);
                final Location to = new Location(this.world, Integer.parseInt(words[2]), 64, Integer.parseInt(words[3]));
                to.getChunk();
                this.callEvent(new PlayerMoveEvent(player, this.positions.put(player, to), to));
            }
            case "rewarded" -> System.out.println(this.players.values().stream()
                    .filter(player -> this.rewarded(this.pos(words, 1)).contains(player.getUniqueId())).map(Player::getName).toList());
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(words[1]); i++) BukkitRunnable.tick();
            }
            case "restart" -> {
                this.stop();
                this.start();
            }
            default -> CommandAPICommand.dispatch(this, line);
        }
    }

    private BlockPosition pos(String[] words, int at) {
        return new BlockPosition(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private Set<UUID> rewarded(BlockPosition pos) {
        return ((VaultBlockEntity) this.world.getHandle().getBlockEntity(pos)).getServerData().e;
    }

    private Player join(String name) {
        return this.players.computeIfAbsent(name, key -> {
            final Player player = new CraftPlayer(name, UUID.nameUUIDFromBytes(name.getBytes()));
            this.positions.put(player, new Location(this.world, 0, 64, 0));
            this.callEvent(new PlayerJoinEvent(player));
            return player;
        });
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public String getName() {
        return "CONSOLE";
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // Players here join on first mention and never quit, even across restart, so all of them
        // count as online.
        return this.players.values();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public World getWorld(String name) {
        return name.equals(this.world.getName()) ? this.world : null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            method.setAccessible(true);
            this.handlers.add(new Handler(method.getParameterTypes()[0], listener, method::invoke));
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
            EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // Priority and ignoreCancelled are dropped, so handlers run in registration order, unlike
        // Bukkit, which orders them by priority.
        this.handlers.add(new Handler(event, listener, executor));
    }

    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(this.handlers)) {
            try {
                if (handler.type.isInstance(event)) handler.executor.execute(handler.listener, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
