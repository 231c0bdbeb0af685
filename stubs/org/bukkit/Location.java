// Stand-in.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Whole-block coordinates here; Bukkit's Location stores doubles.
 */
public record Location(World getWorld, int getBlockX, int getBlockY, int getBlockZ) {
    public Block getBlock() {
        return this.getWorld.getBlockAt(this.getBlockX, this.getBlockY, this.getBlockZ);
    }

    public Chunk getChunk() {
        return this.getWorld.getChunkAt(this.getBlockX >> 4, this.getBlockZ >> 4);
    }
}
