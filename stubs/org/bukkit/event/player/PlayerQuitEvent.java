// Stand-in.
package org.bukkit.event.player;

import org.bukkit.event.Event;

/**
 * Carries no player here, unlike Bukkit's.
 */
public class PlayerQuitEvent implements Event {
}
