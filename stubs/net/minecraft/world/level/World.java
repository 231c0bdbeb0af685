// Stand-in.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;

public class World {
    public final Map<BlockPosition, TileEntity> tiles = new HashMap<>();

    public TileEntity getBlockEntity(BlockPosition pos) {
        return this.tiles.get(pos);
    }
}
