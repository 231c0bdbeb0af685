// Stand-in.
package io.github.pro4d.boostedwaml;

import dev.dejvokep.boostedyaml.YamlDocument;
import io.github.pro4d.boostedwaml.block.implementation.Section;
import java.io.File;
import lombok.SneakyThrows;
import org.bukkit.plugin.java.JavaPlugin;

public class YamlConfig extends Section {
    @SneakyThrows
    public YamlConfig(JavaPlugin plugin, String name, Object unused) {
        super(null);
        this.section = YamlDocument.create(new File(plugin.getDataFolder(), name + ".yml"), plugin.getResource(name + ".yml"));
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
}
