// Stand-in: a thin wrapper handing on to BoostedYAML.
package io.github.pro4d.boostedwaml.block.implementation;

import java.util.*;

public class Section {
    protected final dev.dejvokep.boostedyaml.block.implementation.Section section;

    public Section(dev.dejvokep.boostedyaml.block.implementation.Section section) {
        this.section = section;
    }

    public Set<String> getRoutesAsStrings(boolean deep) {
        return this.section.getRoutesAsStrings(deep);
    }

    public List<String> getStringList(String route) {
        return this.section.getStringList(route);
    }
}
