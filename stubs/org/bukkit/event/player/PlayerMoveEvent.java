// Stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public record PlayerMoveEvent(Player getPlayer, Location getFrom, Location getTo) implements Event {
}
