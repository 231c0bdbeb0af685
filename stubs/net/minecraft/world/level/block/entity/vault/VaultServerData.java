// Minecraft server stand-in; e, the players rewarded, keeps its obfuscated name.
package net.minecraft.world.level.block.entity.vault;

import java.util.*;

public class VaultServerData {
    public final Set<UUID> e = new HashSet<>();
}
