/*
 * Runs a Bukkit plugin that finds vault blocks, keeps their locations, and clears a vault's record
 * of rewarded players so it can be opened again. On enable it resolves server-internal classes by
 * reflection, reads the config and data files into static settings, starts a repeating clock task,
 * registers commands and listens for events. Chunk loads, chunk crossings and vault clicks add
 * locations to the tracked set, which is saved to the data file on disable. A right click with the
 * matching key schedules a reset on the next tick or after a configured delay. The reset edits the
 * vault's live rewarded-player set.
 */
package com.meldezo.forgetfulVaults;

import com.cryptomorin.xseries.reflection.XReflection;
import com.cryptomorin.xseries.reflection.jvm.classes.DynamicClassHandle;
import com.cryptomorin.xseries.reflection.minecraft.MinecraftPackage;
import com.meldezo.forgetfulVaults.util.FVUtils;
import com.meldezo.forgetfulVaults.util.ResetType;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import dev.jorel.commandapi.CommandAPI;
import dev.jorel.commandapi.CommandAPIBukkitConfig;

import io.github.pro4d.boostedyaml.YamlConfig;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.NonNull;

import net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.type.Vault;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("unused")
public final class ForgetfulVaults extends JavaPlugin implements Listener {

    /**
     * Set in onEnable, so it stays null until the plugin has been enabled.
     */
    @Getter private static ForgetfulVaults instance;
    private BukkitAudiences adventure;

    /**
     * Reflected handles that getVaultRewardedPlayers chains together, filled once by
     * initReflection.
     */
    private MethodHandle getWorldSrv;
    private MethodHandle blockPosConstructor;
    private MethodHandle getServerData;
    private Method getTileEntity;
    private Class<?> vaultBlockEntity;
    private Field rewardedPlayersField;

    /**
     * Static so other classes can read them; they are replaced on each enable.
     */
    public static YamlConfig CONFIG;
    public static YamlConfig DATA;

    /**
     * Filled by readConfigValues and read by the event handlers, so a reload takes effect on the
     * next vault click.
     */
    public static boolean GLOBAL_RESET;
    public static boolean INSTANT_RESET;
    public static boolean ANNOUNCE_SCHEDULED_RESET;
    public static int RESET_AFTER_OPEN;
    public static String SCHEDULED_RESET_ANNOUNCEMENT_MSG;
    public static String SCHEDULE_TIMEZONE;
    public static ResetType RESET_VAULT_TYPES;

    /**
     * Maps each weekday to its reset times. A day with no valid times has no entry.
     */
    @Getter private Map<DayOfWeek, Set<LocalTime>> scheduled;
    /**
     * Block locations believed to hold vaults. Entries are only added at runtime, and are pruned
     * only when the data file is read back.
     */
    @Getter private Set<Location> tracked;

    /**
     * Throws rather than returning null once onDisable has closed and cleared the audience.
     */
    public @NonNull BukkitAudiences adventure() {
        if (this.adventure == null) {
            throw new IllegalStateException("Tried to access Adventure when the plugin was disabled!");
        }
        return this.adventure;
    }

    @Override
    public void onLoad() {
        // CommandAPI needs this load-phase call before its onEnable call in onEnable.
        CommandAPI.onLoad(
            new CommandAPIBukkitConfig(this)
                .verboseOutput(false)
                .silentLogs(true));
    }

    @Override
    public void onEnable() {
        instance = this;
        this.adventure = BukkitAudiences.create(this);
        CommandAPI.onEnable();
        // Runs before any config is read, so a failed lookup aborts enable before settings or
        // tasks exist.
        initReflection();
        // Both collections must exist before readConfigValues, which clears and refills them.
        this.scheduled = new HashMap<>();
        this.tracked = new HashSet<>();
        CONFIG = new YamlConfig(this, "config", null);
        DATA = new YamlConfig(this, "data", null);
        this.readConfigValues();
        final int INTERVAL = 20;
        // Starts after one tick and repeats every 20 * 20 = 400 ticks, about 20 seconds at the
        // normal tick rate.
        new ResetClock(this).runTaskTimer(this, 1L, INTERVAL * 20L);
        new RefreshVaultCmds(this);
        getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Reloads both files and rebuilds the schedule, settings and tracked set. Bad entries are
     * skipped or replaced by defaults rather than thrown.
     */
    public void readConfigValues() {
        CONFIG.reload();

        this.scheduled.clear();
        Section scheduledSect = CONFIG.getSection("timed-reset");
        // A missing section is created so the loop below sees an empty section instead of null.
        if (scheduledSect == null) scheduledSect = CONFIG.createSection("timed-reset");

        for (String keyday : scheduledSect.getRoutesAsStrings(false)) {
            DayOfWeek day;
            try {
                // Day keys are case-insensitive: "monday" and "Monday" both become MONDAY. Unknown
                // names are skipped.
                day = DayOfWeek.valueOf(keyday.toUpperCase());
            } catch (IllegalArgumentException ignored) {
                continue;
            }

            for (String timeStr : scheduledSect.getStringList(keyday)) {
                LocalTime time;
                try {
                    // Accepts ISO times such as "08:00" or "20:30:15". Unparsable entries are
                    // skipped, so "monday: ['08:00', 'noon']" yields only 08:00.
                    time = LocalTime.parse(timeStr);
                } catch (DateTimeException ignored) {
                    continue;
                }

                this.scheduled.put(day, this.addTimeToDay(day, time));
            }
        }
        GLOBAL_RESET = CONFIG.getBoolean("global-reset");
        INSTANT_RESET = CONFIG.getBoolean("instant-reset");
        RESET_AFTER_OPEN = CONFIG.getInt("reset-after-open");
        ANNOUNCE_SCHEDULED_RESET = CONFIG.getBoolean("announce-scheduled-reset");
        SCHEDULED_RESET_ANNOUNCEMENT_MSG = CONFIG.getString("scheduled-reset-announcement-msg");

        final String input = CONFIG.getString("timezone-id", "LOCAL");

        // Blank, missing or "LOCAL" values all select the server's own clock.
        if (input == null || input.isEmpty() || input.equalsIgnoreCase("LOCAL")) {
            SCHEDULE_TIMEZONE = "LOCAL";
        } else {
            try {
                // Stores the normalized zone id, such as "Europe/Paris". A malformed or unknown id
                // falls into the catch, logs three lines and reverts to "LOCAL".
                SCHEDULE_TIMEZONE = ZoneId.of(input).getId();
            } catch (DateTimeException dte) {
                final String prefix = "&6[ForgetfulVaults]&r";
                FVUtils.log("{prefix} &cInvalid timezone input: &r{input}"
                        .replace("{prefix}", prefix)
                        .replace("{input}", input));
                FVUtils.log("{prefix} &bValid timezone names can be seen at: &a{link}"
                        .replace("{prefix}", prefix)
                        .replace("{link}", "https://en.wikipedia.org/wiki/List_of_tz_database_time_zones#List"));
                FVUtils.log("{prefix} &eDefaulting to use local server time."
                        .replace("{prefix}", prefix));
                SCHEDULE_TIMEZONE = "LOCAL";
            }
        }

        final String resetType = CONFIG.getString("only-reset-type", "ALL");

        if (resetType == null || resetType.isEmpty()) {
            RESET_VAULT_TYPES = ResetType.ALL;
        } else {
            final ResetType type = ResetType.getTypeByName(resetType);
            // An unrecognized name falls back to ALL, so a typo never turns resets off.
            RESET_VAULT_TYPES = type == null ? ResetType.ALL : type;
        }

        this.tracked.clear();
        DATA.reload();
        for (String l : DATA.getStringList("vault-locations")) {
            final Location loc = FVUtils.stringToLocation(l);
            // Stored locations that fail to parse, or whose block is no longer a vault, are
            // dropped here and so vanish at the next save.
            if (loc == null || loc.getBlock().getType() != Material.VAULT) continue;
            this.tracked.add(loc);
        }
    }

    /**
     * Returns the live stored set when the day exists, so callers that mutate it change the
     * schedule. Otherwise it returns a new empty set that is not stored.
     */
    public Set<LocalTime> getTimesForDay(DayOfWeek day) {
        return this.getScheduled().getOrDefault(day, new HashSet<>());
    }

    /**
     * Puts the set into the map, so the first time for a day creates that day's entry.
     */
    private Set<LocalTime> addTimeToDay(DayOfWeek day, LocalTime time) {
        Set<LocalTime> times = this.getTimesForDay(day);
        times.add(time);
        this.getScheduled().put(day, times);
        return times;
    }

    /**
     * Builds lookups for the path from a Bukkit world to a vault's server data: the world handle,
     * a block position constructor, the block-entity getter, the vault cast class, the server-data
     * getter and the set field. Any failure is rethrown unchecked.
     */
    private void initReflection() {
        final DynamicClassHandle vaultBlockEntity = XReflection.ofMinecraft()
                .inPackage("net.minecraft.world.level.block.entity.vault")
                .named("VaultBlockEntity");

        final DynamicClassHandle vaultServerData = XReflection.ofMinecraft()
                .inPackage("net.minecraft.world.level.block.entity.vault")
                .named("VaultServerData");

        DynamicClassHandle blockPosition = XReflection.ofMinecraft()
                    .inPackage("net.minecraft.core")
                    .named("BlockPosition");

        try {
            this.getWorldSrv = XReflection.ofMinecraft()
                    .inPackage(MinecraftPackage.CB)
                    .named("CraftWorld")
                    .method().named("getHandle")
                    .returns(XReflection.ofMinecraft().inPackage("net.minecraft.server.level").named("WorldServer"))
                    .reflect();

            this.blockPosConstructor = blockPosition.constructor("public BlockPosition(int var0, int var1, int var2)")
                    .reflect();

            this.getTileEntity = XReflection.ofMinecraft()
                    .inPackage("net.minecraft.world.level").named("World").method()
                    .named("getBlockEntity")
                    .returns(XReflection.ofMinecraft()
                            .inPackage("net.minecraft.world.level.block.entity").named("TileEntity"))
                    .parameters(blockPosition).reflectJvm();

            this.getServerData = vaultBlockEntity.method()
                    .named("getServerData")
                    .returns(vaultServerData)
                    .reflect();

            this.vaultBlockEntity = vaultBlockEntity.reflect();

            // Obfuscated server field holding the UUIDs of players already rewarded by the vault
            this.rewardedPlayersField = vaultServerData.field()
                    .named("e")
                    .returns(Set.class)
                    .makeAccessible()
                    .reflectJvm();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDisable() {
        // Skipped when enable failed before the tracked set was created.
        if (this.tracked != null) this.saveConfigData();
        CommandAPI.onDisable();
        // Guards against a second disable, or an enable that failed before the audience was
        // created.
        if (this.adventure == null) return;
        this.adventure.close();
        this.adventure = null;
    }

    public void saveConfigData() {
        // Locations that cannot be converted become empty strings and are then removed, so only
        // usable entries are written.
        List<String> knownVaultLocations = new ArrayList<>(this.tracked.stream()
                .map(l -> Objects.requireNonNullElse(FVUtils.locationToString(l), ""))
                .toList());
        knownVaultLocations.removeIf(String::isEmpty);
        DATA.set("vault-locations", knownVaultLocations);
        DATA.save();
    }

    @EventHandler
    private void onVaultInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        if (block == null || block.getType() != Material.VAULT) return;
        // Every clicked vault is tracked, whatever its state or the item held.
        this.tracked.add(block.getLocation());
        final Vault vault = (Vault)block.getBlockData();
        // Only vaults in the ACTIVE state go on to a reset.
        if (vault.getTrialSpawnerState() != Vault.State.ACTIVE) return;

        // With ALL, neither branch returns, so both vault kinds pass.
        if (RESET_VAULT_TYPES == ResetType.OMINOUS) {
            if (!vault.isOminous()) return;
        } else if (RESET_VAULT_TYPES == ResetType.REGULAR) {
            if (vault.isOminous()) return;
        }

        ItemStack held = event.getItem();
        // Only a right click with the vault's own key kind, by a player not yet rewarded, opens it.
        if (held == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (held.getType() != (vault.isOminous() ? Material.OMINOUS_TRIAL_KEY : Material.TRIAL_KEY)
                || this.getVaultRewardedPlayers(block).contains(event.getPlayer().getUniqueId())) return;
        // Instant reset wins over the delayed one. The task runs on the next tick, after the
        // current interaction has been handled. Global mode empties the whole set, otherwise only
        // the clicking player is removed.
        if (INSTANT_RESET) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (GLOBAL_RESET) {
                        clearRewardedPlayers(block);
                    } else {
                        removeRewardedPlayers(block, event.getPlayer());
                    }
                }
            }.runTask(this);
            return;
        }
        // A delay of zero or less turns delayed resets off.
        if (RESET_AFTER_OPEN <= 0) return;
        new BukkitRunnable() {
            @Override
            public void run() {
                if (GLOBAL_RESET) {
                    clearRewardedPlayers(block);
                } else {
                    removeRewardedPlayers(block, event.getPlayer());
                }
            }
        }.runTaskLater(this, 20L * RESET_AFTER_OPEN);
    }

    @EventHandler
    private void loadChunk(ChunkLoadEvent event) {
        for (BlockState tile : event.getChunk().getTileEntities()) {
            Block block = tile.getBlock();
            if (block.getType() == Material.VAULT) this.tracked.add(block.getLocation());
        }
    }

    @EventHandler
    private void playerMoveChunk(PlayerMoveEvent event) {
        Location to = event.getTo();
        if (to == null) return;

        Chunk fromChunk = event.getFrom().getChunk();
        Chunk toChunk = to.getChunk();
        // Chunks are compared by their X and Z only, so movement inside one chunk costs no scan.
        if (fromChunk.getX() == toChunk.getX() && fromChunk.getZ() == toChunk.getZ()) return;

        for (BlockState tile : toChunk.getTileEntities()) {
            Block block = tile.getBlock();
            if (block.getType() == Material.VAULT) this.tracked.add(block.getLocation());
        }
    }

    /**
     * Goes from the Bukkit world to its server handle, builds a position, fetches the block entity
     * and casts it to the vault class. It then reads the set from the vault's server data. The
     * returned set is the vault's own, so the clear and remove methods below change the vault
     * directly. A non-vault block fails the cast, and like any reflective failure it is rethrown
     * as a RuntimeException.
     */
    private Set<UUID> getVaultRewardedPlayers(Block block) {
        final World world = block.getWorld();
        final int x = block.getX();
        final int y = block.getY();
        final int z = block.getZ();
        try {
            Object worldServer = this.getWorldSrv.invoke(world);
            Object blockPos = this.blockPosConstructor.invoke(x, y, z);

            Object tileBlockEntity = this.getTileEntity.invoke(worldServer, blockPos);
            Object vaultTileEntity = this.vaultBlockEntity.cast(tileBlockEntity);
            Object serverData = this.getServerData.invoke(vaultTileEntity);

            return (Set<UUID>) this.rewardedPlayersField.get(serverData);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets every player open this vault again.
     */
    public void clearRewardedPlayers(Block block) {
        this.getVaultRewardedPlayers(block).clear();
    }

    /**
     * Lets only this player open the vault again. Other rewarded players stay recorded.
     */
    public void removeRewardedPlayers(Block block, Player player) {
        this.getVaultRewardedPlayers(block).remove(player.getUniqueId());
    }
}
