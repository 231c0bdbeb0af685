// Stand-in.
package org.bukkit.block;

import net.minecraft.core.BlockPosition;
import org.bukkit.*;
import org.bukkit.block.data.type.Vault;
import org.bukkit.craftbukkit.CraftWorld;

public record Block(CraftWorld getWorld, int getX, int getY, int getZ) {
    public Vault getBlockData() {
        return this.getWorld.vaults.get(new BlockPosition(this.getX, this.getY, this.getZ));
    }

    /**
     * Anything but a vault reads as air here, unlike Bukkit.
     */
    public Material getType() {
        return this.getBlockData() == null ? Material.AIR : Material.VAULT;
    }

    public Location getLocation() {
        return new Location(this.getWorld, this.getX, this.getY, this.getZ);
    }
}
