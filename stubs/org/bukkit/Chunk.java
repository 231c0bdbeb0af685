// Stand-in.
package org.bukkit;

import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.CraftWorld;

public record Chunk(CraftWorld world, int getX, int getZ) {
    /**
     * Lists vaults only, where Bukkit lists every block entity.
     */
    public BlockState[] getTileEntities() {
        return this.world.vaults.keySet().stream()
                .filter(pos -> pos.x() >> 4 == this.getX && pos.z() >> 4 == this.getZ)
                .map(pos -> (BlockState) () -> this.world.getBlockAt(pos.x(), pos.y(), pos.z()))
                .toArray(BlockState[]::new);
    }
}
