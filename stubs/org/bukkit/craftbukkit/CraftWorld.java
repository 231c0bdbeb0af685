// Stand-in.
package org.bukkit.craftbukkit;

import java.util.*;
import lombok.Getter;
import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Vault;
import org.bukkit.event.world.ChunkLoadEvent;

public class CraftWorld implements World {
    public final Map<BlockPosition, Vault> vaults = new HashMap<>();
    private final Set<Chunk> loaded = new HashSet<>();
    @Getter private final WorldServer handle = new WorldServer();

    public String getName() {
        return "world";
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Chunk getChunkAt(int x, int z) {
        final Chunk chunk = new Chunk(this, x, z);
        // Chunks never unload here, so each fires one load event, on its first request.
        if (this.loaded.add(chunk)) Bukkit.getServer().getPluginManager().callEvent(new ChunkLoadEvent(chunk));
        return chunk;
    }
}
