// Stand-in.
package net.minecraft.server.level;

public class EntityPlayer {
}
