// Stand-in.
package net.minecraft.world.level.block.entity.vault;

import lombok.Getter;
import net.minecraft.world.level.block.entity.TileEntity;

public class VaultBlockEntity extends TileEntity {
    @Getter private final VaultServerData serverData = new VaultServerData();
}
