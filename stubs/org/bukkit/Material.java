// Stand-in.
package org.bukkit;

/**
 * Five constants here, not Bukkit's full set.
 */
public enum Material {
    AIR, STICK, VAULT, TRIAL_KEY, OMINOUS_TRIAL_KEY
}
