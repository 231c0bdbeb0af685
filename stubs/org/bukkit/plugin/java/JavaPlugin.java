// Stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import lombok.Getter;
import org.bukkit.*;
import org.bukkit.plugin.*;

@Getter
public abstract class JavaPlugin implements Plugin {
    public PluginDescriptionFile description;
    public File dataFolder;

    /**
     * Abstract here; Bukkit's JavaPlugin gives these empty defaults.
     */
    public abstract void onLoad();

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return Bukkit.getServer();
    }

    public String getName() {
        return this.description.getName();
    }

    public InputStream getResource(String name) {
        return this.getClass().getClassLoader().getResourceAsStream(name);
    }
}
