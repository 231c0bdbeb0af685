// Stand-in.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public static final List<BukkitRunnable> TASKS = new ArrayList<>();
    private static long currentTick;
    private long dueTick, period;

    public void runTask(Plugin plugin) {
        this.runTaskTimer(plugin, 1, 0);
    }

    public void runTaskLater(Plugin plugin, long delay) {
        this.runTaskTimer(plugin, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.dueTick = currentTick + delay;
        this.period = period;
        TASKS.add(this);
    }

    /**
     * Time moves only when this is called; no server clock drives it.
     */
    public static void tick() {
        currentTick++;
        for (BukkitRunnable task : List.copyOf(TASKS)) {
            if (task.dueTick != currentTick) continue;
            if (task.period > 0) task.dueTick += task.period;
            else TASKS.remove(task);
            task.run();
        }
    }
}
