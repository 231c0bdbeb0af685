// Stand-in: a thin wrapper handing on to BoostedYAML, for <name>.yml in the plugin folder, with the
// jar's <name>.yml as defaults. The plugin always passes null as the third argument.
package io.github.pro4d.boostedwaml;

import dev.dejvokep.boostedyaml.YamlDocument;
import io.github.pro4d.boostedwaml.block.implementation.Section;
import java.io.*;
import lombok.SneakyThrows;
import org.bukkit.plugin.java.JavaPlugin;

public class YamlConfig extends Section {
    public YamlConfig(JavaPlugin plugin, String name, Object unused) {
        super(open(new File(plugin.getDataFolder(), name + ".yml"), plugin.getResource(name + ".yml")));
    }

    @SneakyThrows
    private static YamlDocument open(File file, InputStream defaults) {
        return YamlDocument.create(file, defaults);
    }

    @SneakyThrows
    public void reload() {
        ((YamlDocument) this.section).reload();
    }

    @SneakyThrows
    public void save() {
        ((YamlDocument) this.section).save();
    }

    public Section getSection(String route) {
        return this.section.isSection(route) ? new Section(this.section.getSection(route)) : null;
    }

    public Section createSection(String route) {
        return new Section(this.section.createSection(route));
    }

    public boolean getBoolean(String route) {
        return this.section.getBoolean(route);
    }

    public int getInt(String route) {
        return this.section.getInt(route);
    }

    public String getString(String route) {
        return this.section.getString(route);
    }

    public String getString(String route, String def) {
        return this.section.getString(route, def);
    }

    public void set(String route, Object value) {
        this.section.set(route, value);
    }
}
