// Minecraft server stand-in.
package net.minecraft.server.level;

public class EntityPlayer {
}
