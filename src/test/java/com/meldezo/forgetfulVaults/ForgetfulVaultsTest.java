/*
 * Boots the plugin in a scripted server inside a temporary plugins folder and checks its console
 * output and saved YAML files. run writes an optional config, starts the server on first use,
 * feeds it semicolon-separated commands and returns only what they printed. stop disables the
 * plugin after each test.
 */
package com.meldezo.forgetfulVaults;

import static org.junit.jupiter.api.Assertions.*;

import com.meldezo.forgetfulVaults.util.ResetType;
import java.io.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ForgetfulVaultsTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    @TempDir private Path plugins;
    private Main server;

    private Path file(String name) throws IOException {
        return Files.createDirectories(this.plugins.resolve("ForgetfulVaults")).resolve(name);
    }

    private String run(String config, String lines) throws Exception {
        // The server keeps running between calls within a test, so each later config written here
        // is followed by refreshvault reload.
        if (config != null) Files.writeString(this.file("config.yml"), config);
        this.out.reset();
        if (this.server == null) {
            System.setOut(new PrintStream(this.out, true));
            this.server = new Main(this.plugins.toFile());
            this.server.start();
        }
        for (String line : lines.split(";")) this.server.command(line);
        return this.out.toString();
    }

    @AfterEach
    void stop() {
        this.server.stop();
    }

    @Test
    void startAndStop() throws Exception {
        this.run(null, "vault 1 64 1;open Alex 1 64 1;restart");
        assertTrue(Files.readString(this.file("config.yml")).contains("global-reset: false"));
        // restart runs onDisable and then onEnable, so these files are as that cycle left them.
        assertEquals("vault-locations:\n- world,1,64,1\n", Files.readString(this.file("data.yml")));
    }

    @Test
    void keyResetsOpenerOrEveryone() throws Exception {
        assertTrue(this.run("reset-after-open: 1", "vault 1 64 1;open Steve 1 64 1;"
                + "tick 10;open Alex 1 64 1;tick 10;rewarded 1 64 1").endsWith("\n[Alex]\n"));
        assertTrue(this.run("instant-reset: true\nglobal-reset: true", "refreshvault reload;hit Steve 1 64 1;"
                + "open Steve 1 64 1 ominous_trial_key;open Alex 1 64 1;tick 1;rewarded 1 64 1;open Steve 1 64 1;tick 1;rewarded 1 64 1")
                .endsWith("\n[Alex]\nSteve got loot\n[]\n"));
    }

    @Test
    void tracksStandingVaults() throws Exception {
        // Neither entry loads: junk has one part, and x is not a number.
        Files.writeString(this.file("data.yml"), "vault-locations: [junk, 'world,x,1,1']");
        // Alex walks into chunks 2,2 and 0,0; 40 and 41 lie in 2,2, 60 lies in unvisited 3,3, and
        // 1 in 0,0 is broken, so only two remain.
        this.run(null, "vault 1 64 1;vault 40 64 40;vault 60 64 60;open Alex 1 64 1;move Alex 40 40;move Alex 0 0;"
                + "vault 41 64 41;move Alex 40 40;break 1 64 1;restart;restart");
        assertEquals(Set.of("vault-locations:", "- world,40,64,40", "- world,41,64,41"),
                Set.of(Files.readString(this.file("data.yml")).split("\n")));
    }

    // Two seconds ahead where the day starts first, the time is due only when read there.
    @Test
    void scheduledReset() throws Exception {
        // The day name and the whole-second time come from one moment, so they match even near
        // midnight.
        final LocalDateTime at = LocalDateTime.now(ZoneId.of("Etc/GMT-14")).plusSeconds(2).withNano(0);
        this.run(null, "vault 1 64 1;open Alex 1 64 1");
        this.run("timezone-id: Etc/GMT-14\ntimed-reset: {" + at.getDayOfWeek() + ": ['" + at.toLocalTime() + "']}",
                "refreshvault reload;tick 1");
        Thread.sleep(2000);
        // The first list is read before the clock fires; the announcement and the empty list
        // follow within 400 ticks, and then Alex can loot again.
        assertTrue(this.run(null, "rewarded 1 64 1;tick 400;rewarded 1 64 1;open Alex 1 64 1;tick 400;rewarded 1 64 1")
                .endsWith("[Alex]\n[to Alex] §6[ForgetfulVaults] §aVaults can be looted again!\n[]\nAlex got loot\n[Alex]\n"));
    }

    @Test
    void refreshvaultAll() throws Exception {
        // Under regular, refreshvault all skips the ominous vault at 2,64,2, so Alex stays
        // rewarded only there.
        assertTrue(this.run("only-reset-type: regular", "vault 1 64 1;vault 2 64 2 ominous;open Alex 1 64 1;"
                + "open Alex 2 64 2 ominous_trial_key;refreshvault all;rewarded 1 64 1;rewarded 2 64 2")
                .endsWith("reset.\n[]\n[Alex]\n"));
    }

    @Test
    void configFallbacks() throws Exception {
        // Each value is invalid, including funday and noon; the asserts check that the zone and
        // the type fall back.
        assertTrue(this.run("timezone-id: Mars/Olympus\nonly-reset-type: up\ntimed-reset: {funday: ['1:00'], monday: [noon, '18:30']}",
                "tick 1").contains("§cInvalid timezone input: §rMars/Olympus"));
        assertEquals("LOCAL", ForgetfulVaults.SCHEDULE_TIMEZONE);
        assertEquals(ResetType.ALL, ForgetfulVaults.RESET_VAULT_TYPES);
    }
}
