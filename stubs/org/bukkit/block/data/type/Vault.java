// Stand-in.
package org.bukkit.block.data.type;

public record Vault(State getTrialSpawnerState, boolean isOminous) {
    public enum State {
        ACTIVE
    }
}
