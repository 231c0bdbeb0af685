// Stand-in.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public record PlayerInteractEvent(Player getPlayer, Action getAction, ItemStack getItem, Block getClickedBlock) implements Event {
}
