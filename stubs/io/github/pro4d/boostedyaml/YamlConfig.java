// Stand-in.
package io.github.pro4d.boostedyaml;

import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;
import java.io.File;
import java.util.List;
import lombok.SneakyThrows;
import lombok.experimental.Delegate;
import org.bukkit.plugin.java.JavaPlugin;

public class YamlConfig {
    private interface Calls {
        Section getSection(String route);

        Section createSection(String route);

        List<String> getStringList(String route);

        Boolean getBoolean(String route);

        Integer getInt(String route);

        String getString(String route);

        String getString(String route, String def);

        void set(String route, Object value);
    }

    @Delegate(types = Calls.class)
    private final YamlDocument document;

    @SneakyThrows
    public YamlConfig(JavaPlugin plugin, String name, Object unused) {
        this.document = YamlDocument.create(new File(plugin.getDataFolder(), name + ".yml"), plugin.getResource(name + ".yml"));
    }

    @SneakyThrows
    public void reload() {
        this.document.reload();
    }

    @SneakyThrows
    public void save() {
        this.document.save();
    }
}
