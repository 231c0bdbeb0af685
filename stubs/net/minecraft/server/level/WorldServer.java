// Stand-in.
package net.minecraft.server.level;

import net.minecraft.world.level.World;

public class WorldServer extends World {
}
