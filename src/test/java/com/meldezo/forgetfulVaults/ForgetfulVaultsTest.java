package com.meldezo.forgetfulVaults;

import static org.junit.jupiter.api.Assertions.*;

import com.meldezo.forgetfulVaults.util.ResetType;
import java.io.*;
import java.nio.file.*;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the plugin on the stand-in server and types console lines at it.
class ForgetfulVaultsTest {

    private static final PrintStream STDOUT = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    @TempDir private Path plugins;
    private Main server;

    private Path file(String name) throws IOException {
        return Files.createDirectories(this.plugins.resolve("ForgetfulVaults")).resolve(name);
    }

    // The first call starts the server; each gives back what its lines printed.
    private String run(String... lines) throws Exception {
        this.out.reset();
        if (this.server == null) {
            System.setOut(new PrintStream(this.out, true));
            this.server = new Main(this.plugins.toFile());
            this.server.start();
        }
        for (String line : lines) this.server.command(line);
        return this.out.toString();
    }

    // Schedules a reset two seconds ahead in the zone and reloads.
    private void scheduleSoon(String zone, String yaml) throws Exception {
        final LocalDateTime at = LocalDateTime.now(zone.equals("LOCAL") ? ZoneId.systemDefault() : ZoneId.of(zone))
                .plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        Files.writeString(this.file("config.yml"), yaml + "\ntimezone-id: " + zone
                + "\ntimed-reset: {" + at.getDayOfWeek() + ": ['" + at.toLocalTime() + "']}");
        this.run("refreshvault reload");
    }

    @AfterEach
    void stop() {
        this.server.stop();
        System.setOut(STDOUT);
    }

    @Test
    void startWritesTheDefaultConfigAndStopSavesTrackedVaults() throws Exception {
        this.run("vault 1 64 1", "open Alex 1 64 1");
        assertTrue(Files.readString(this.file("config.yml")).contains("only-reset-type: ALL"));
        this.server.stop();
        assertEquals("vault-locations:\n- world,1,64,1\n", Files.readString(this.file("data.yml")));
    }

    @Test
    void instantResetForgetsTheOpenerOnTheNextTick() throws Exception {
        Files.writeString(this.file("config.yml"), "instant-reset: true");
        assertEquals("Alex got the vault's loot\nrewarded: [Alex]\nrewarded: []\n",
                this.run("vault 1 64 1", "open Alex 1 64 1", "rewarded 1 64 1", "tick 1", "rewarded 1 64 1"));
    }

    @Test
    void delayedResetWaitsAndGlobalResetForgetsEveryoneButOnlyForKeys() throws Exception {
        Files.writeString(this.file("config.yml"), "reset-after-open: 0");
        this.run("vault 1 64 1", "open Steve 1 64 1", "tick 100");
        Files.writeString(this.file("config.yml"), "reset-after-open: 1");
        this.run("refreshvault reload", "open Alex 1 64 1", "tick 19");
        assertEquals("rewarded: [Alex, Steve]\nrewarded: [Steve]\n", this.run("rewarded 1 64 1", "tick 1", "rewarded 1 64 1"));
        Files.writeString(this.file("config.yml"), "instant-reset: true\nglobal-reset: true");
        assertEquals("Reloaded.\nAlex got no loot\nrewarded: [Steve]\nAlex got the vault's loot\nrewarded: []\n",
                this.run("refreshvault reload", "open Alex 1 64 1 stick", "tick 1", "rewarded 1 64 1",
                        "open Alex 1 64 1", "tick 1", "rewarded 1 64 1"));
    }

    @Test
    void onlyResetTypeFiltersOpenedVaultsAndRefreshvaultAll() throws Exception {
        Files.writeString(this.file("config.yml"), "instant-reset: true\nonly-reset-type: ominous");
        this.run("vault 1 64 1", "vault 2 64 2 ominous", "open Alex 1 64 1", "open Alex 2 64 2 ominous_trial_key", "tick 1");
        assertEquals("rewarded: [Alex]\nrewarded: []\n", this.run("rewarded 1 64 1", "rewarded 2 64 2"));
        Files.writeString(this.file("config.yml"), "only-reset-type: REGULAR");
        this.run("refreshvault reload", "open Alex 2 64 2 ominous_trial_key");
        assertEquals("Vaults reset.\nrewarded: []\nrewarded: [Alex]\n",
                this.run("refreshvault all", "rewarded 1 64 1", "rewarded 2 64 2"));
    }

    @Test
    void clickedLoadedAndEnteredVaultsAreKeptAcrossRestartsWhileTheyStand() throws Exception {
        Files.writeString(this.file("data.yml"), "vault-locations: ['world,5,64,5', 'nether,1,1,1', 'world,x,1,1', 'junk']");
        this.run("vault 1 64 1", "vault 40 64 40", "vault 60 64 60", "open Alex 1 64 1", "move Alex 40 40",
                "move Alex 0 0", "vault 41 64 41", "move Alex 40 40", "break 1 64 1", "restart");
        this.server.stop();
        assertEquals(Set.of("vault-locations:", "- world,40,64,40", "- world,41,64,41"),
                new HashSet<>(Files.readAllLines(this.file("data.yml"))));
    }

    @Test
    void scheduledResetForgetsTrackedVaultsOnceWhenDueAndAnnounces() throws Exception {
        this.run("vault 1 64 1", "open Alex 1 64 1");
        this.scheduleSoon("LOCAL", "");
        assertEquals("rewarded: [Alex]\n", this.run("tick 1", "rewarded 1 64 1"));
        Thread.sleep(2000);
        assertEquals("[to Alex] §6[ForgetfulVaults] §aThe vaults can be looted again!\nrewarded: []\n",
                this.run("tick 400", "rewarded 1 64 1"));
        assertEquals("rewarded: [Alex]\n", this.run("open Alex 1 64 1", "tick 400", "rewarded 1 64 1").substring(26));
    }

    @Test
    void scheduledTimesAreReadInTheConfiguredZone() throws Exception {
        this.run("vault 1 64 1", "open Alex 1 64 1");
        this.scheduleSoon("Pacific/Kiritimati", "announce-scheduled-reset: false");
        Thread.sleep(2000);
        assertEquals("rewarded: []\n", this.run("tick 1", "rewarded 1 64 1"));
    }

    @Test
    void badConfigValuesFallBack() throws Exception {
        Files.writeString(this.file("config.yml"),
                "timezone-id: Mars/Olympus\nonly-reset-type: up\ntimed-reset: {funday: ['1:00'], monday: ['noon', '18:30']}");
        assertTrue(this.run().contains("§cInvalid timezone input: §rMars/Olympus"));
        assertEquals("LOCAL", ForgetfulVaults.SCHEDULE_TIMEZONE);
        assertEquals(ResetType.ALL, ForgetfulVaults.RESET_VAULT_TYPES);
        assertEquals(Map.of(DayOfWeek.MONDAY, Set.of(LocalTime.of(18, 30))), ForgetfulVaults.getInstance().getScheduled());
    }
}
