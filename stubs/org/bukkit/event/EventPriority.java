// Stand-in.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, MONITOR
}
