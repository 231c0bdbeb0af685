// Stand-in.
package net.minecraft.world.level.block.entity.vault;

import java.util.*;

public class VaultServerData {
    public final Set<UUID> e = new HashSet<>();
}
