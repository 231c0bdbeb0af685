/*
 * Repeating task that resets vaults when a configured weekday time falls between its previous run
 * and this one, and can broadcast that it did. Each window leaves out its start and takes in its
 * end, so back-to-back runs never fire the same time twice. resetTrackedVaults does the clearing
 * and is also called by the refreshvault all command.
 */
package com.meldezo.forgetfulVaults;

import com.meldezo.forgetfulVaults.util.ResetType;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Vault;
import org.bukkit.scheduler.BukkitRunnable;

public class ResetClock extends BukkitRunnable {

    private final ForgetfulVaults plugin;
    /**
     * Set at construction, so times before the task existed never fire.
     */
    private Instant lastRun = Instant.now();

    public ResetClock(ForgetfulVaults plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // LOCAL means the JVM default zone; anything else goes to ZoneId.of, which throws on an
        // unknown ID.
        final ZoneId zone = ForgetfulVaults.SCHEDULE_TIMEZONE.equals("LOCAL")
                ? ZoneId.systemDefault() : ZoneId.of(ForgetfulVaults.SCHEDULE_TIMEZONE);
        final LocalDateTime from = LocalDateTime.ofInstant(this.lastRun, zone);
        this.lastRun = Instant.now();
        final LocalDateTime to = LocalDateTime.ofInstant(this.lastRun, zone);
        // Each date between the runs is checked, so a run across midnight sees both days.
        for (LocalDate date = from.toLocalDate(); !date.isAfter(to.toLocalDate()); date = date.plusDays(1)) {
            for (LocalTime time : this.plugin.getTimesForDay(date.getDayOfWeek())) {
                // Example: from Mon 23:59:50 to Tue 00:00:10, a Tue 00:00 time passes, while a Mon
                // 23:59:50 time equals from and is skipped because the last window took it.
                if (!date.atTime(time).isAfter(from) || date.atTime(time).isAfter(to)) continue;
                resetTrackedVaults(this.plugin);
                if (ForgetfulVaults.ANNOUNCE_SCHEDULED_RESET) {
                    this.plugin.adventure().players().sendMessage(LegacyComponentSerializer.legacyAmpersand()
                            .deserialize(ForgetfulVaults.SCHEDULED_RESET_ANNOUNCEMENT_MSG));
                }
                // One reset per run, even when two times fall in the window.
                return;
            }
        }
    }

    public static void resetTrackedVaults(ForgetfulVaults plugin) {
        for (Location location : plugin.getTracked()) {
            final Block block = location.getBlock();
            // A vault that is gone is skipped; it leaves data.yml when that is next read.
            if (block.getType() != Material.VAULT) continue;
            final boolean ominous = ((Vault) block.getBlockData()).isOminous();
            // An ominous vault is skipped under REGULAR and a plain one under OMINOUS; ALL or null
            // skips neither.
            if (ForgetfulVaults.RESET_VAULT_TYPES == (ominous ? ResetType.REGULAR : ResetType.OMINOUS)) continue;
            plugin.clearRewardedPlayers(block);
        }
    }
}
