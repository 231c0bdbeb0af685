// Stand-in.
package io.github.pro4d.boostedwaml.block.implementation;

import java.util.*;
import lombok.experimental.Delegate;

public class Section {
    private interface Calls {
        Set<String> getRoutesAsStrings(boolean deep);

        List<String> getStringList(String route);

        boolean getBoolean(String route);

        int getInt(String route);

        String getString(String route);

        String getString(String route, String def);

        void set(String route, Object value);
    }

    @Delegate(types = Calls.class)
    protected dev.dejvokep.boostedyaml.block.implementation.Section section;

    public Section(dev.dejvokep.boostedyaml.block.implementation.Section section) {
        this.section = section;
    }
}
