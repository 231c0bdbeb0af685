/*
 * Registers the refreshvault command under one permission node: reload writes and then rereads the
 * plugin's settings, and all clears the rewarded players of tracked vaults at once.
 */
package com.meldezo.forgetfulVaults;

import dev.jorel.commandapi.CommandAPICommand;

public class RefreshVaultCmds {

    public RefreshVaultCmds(ForgetfulVaults plugin) {
        new CommandAPICommand("refreshvault")
                .withPermission("forgetfulvaults.refreshvault")
                .withSubcommand(new CommandAPICommand("reload").executes((sender, args) -> {
                    plugin.saveConfigData();
                    plugin.readConfigValues();
                    sender.sendMessage("Reloaded.");
                }))
                .withSubcommand(new CommandAPICommand("all").executes((sender, args) -> {
                    // Same clearing path as the timed reset, but with no broadcast.
                    ResetClock.resetTrackedVaults(plugin);
                    sender.sendMessage("Vaults reset.");
                }))
                .register();
    }
}
