/*
 * Static helpers that print ampersand-coded text to the console through the plugin's Adventure
 * audience, and turn block locations into 'world,x,y,z' text and back.
 */
package com.meldezo.forgetfulVaults.util;

import com.meldezo.forgetfulVaults.ForgetfulVaults;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public final class FVUtils {

    public static void log(String message) {
        ForgetfulVaults.getInstance().adventure().console()
                .sendMessage(LegacyComponentSerializer.legacyAmpersand().deserialize(message));
    }

    public static String locationToString(Location location) {
        final World world = location.getWorld();
        // A location with no world gives null, not text.
        if (world == null) return null;
        return world.getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }

    public static Location stringToLocation(String text) {
        final String[] parts = text.split(",");
        // Gives null for a wrong part count, an unknown world or a non-number, e.g. 'world,x,1,1'.
        final World world = parts.length == 4 ? Bukkit.getServer().getWorld(parts[0]) : null;
        if (world == null) return null;
        try {
            return new Location(world, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
