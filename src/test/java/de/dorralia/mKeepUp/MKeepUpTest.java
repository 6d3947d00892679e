/*
 * End-to-end tests that feed console lines to a ConsoleServer and check its printed output along
 * with the resulting player, entity and stats state. Each test gets a fresh temporary data folder
 * and server. setUp places the setup points, startRound also begins a round, and restart reloads
 * from disk to check what was saved. run fails the test as soon as any output contains "error:".
 */
package de.dorralia.mKeepUp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorralia.mKeepUp.manager.StatsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Drives the plugin as the stand-in server loads it (plugin.yml, onEnable), one console line at a time. */
class MKeepUpTest {
    /**
     * JUnit gives each test a new empty directory, so config.yml and stats.yml never carry over
     * between tests.
     */
    @TempDir
    File dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        // The plugin's data folder ends up under dir, so the saved files land in the temporary
        // directory.
        server.load(getClass().getClassLoader(), new File(dir, "plugins"));
    }

    private void restart() throws Exception {
        // start builds a new server over the same dir, so only what the plugin wrote to disk
        // carries over.
        server.stop();
        start();
    }

    private String run(String... lines) {
        // Reset first, so the returned text holds only the output of these lines.
        bytes.reset();
        for (String line : lines) server.execute(line);
        String out = bytes.toString(StandardCharsets.UTF_8);
        // The captured output is passed as the failure message to show what went wrong.
        assertFalse(out.contains("error:"), out);
        return out;
    }

    /**
     * getPlayerExact finds only online players, so after a quit this gives null and the caller has
     * to keep the reference beforehand.
     */
    private static Player player(String name) { return Bukkit.getServer().getPlayerExact(name); }

    /**
     * Dead entities stay in the list in spawn order, so index 0 is the console's entity 1, the
     * villager placed by setUp.
     */
    private static List<Entity> entities() { return Bukkit.getServer().getWorlds().get(0).allSpawned(); }

    private static List<Entity> sand() { return entities().stream().filter(e -> e instanceof FallingBlock && !e.isDead()).toList(); }

    /** admin sets arena 0 0 0, stand 5 0 0, npc 0 0 5 (entity 1) and lobby 10 0 10; alice joins holding sand. */
    private void setUp() {
        // The admin stands at 0 0 0 when setting the arena and ends at 20 0 20, away from the
        // lobby point, so the admin never joins a session.
        run("join admin", "op admin", "admin /mkeepup set arena", "admin move 5 0 0", "admin /mkeepup set stand",
                "admin move 0 0 5", "admin /mkeepup set npc", "admin move 10 0 10", "admin /mkeepup set lobby",
                "admin move 20 0 20", "join alice", "give alice SAND");
    }

    /** alice joins the lobby, starts a round and looks straight up, at the sand 10 blocks above her. */
    private String startRound() {
        setUp();
        // The last two numbers of move are yaw and pitch. Click 15 in the menu starts the round.
        return run("alice move 10 0 10", "alice rightclick 1", "alice click 15", "alice move 5 0 0 0 -90");
    }

    @Test
    void disableEndsEverySession() {
        setUp();
        run("alice move 10 0 10");
        server.stop();
        assertEquals(Material.SAND, player("alice").getInventory().getItem(0).getType());
        assertEquals(GameMode.SURVIVAL, player("alice").getGameMode());
        // Entity 1 is the npc villager, removed when the plugin stops.
        assertTrue(entities().get(0).isDead());
    }

    @Test
    void statusOnlyForPlayersWithRights() {
        // The console is not a player and gets a refusal instead of the status.
        assertTrue(run("/mkeepup").contains("console: Dieser Befehl ist nur für Spieler."));
        assertTrue(run("join bob", "bob /mkeepup set arena").contains("bob chat: Dazu hast du keine Rechte!"));
        String status = run("op bob", "bob /mkeepup");
        // None of the eight points is set yet, so each line carries the ✘ mark.
        for (String name : List.of("arena", "stand", "lobby", "spawn", "npc", "holo", "pos1", "pos2")) {
            assertTrue(status.contains("✘ /mkeepup set " + name + " - "), name);
        }
    }

    @Test
    void setSavesPointsThatSurviveARestart() throws Exception {
        String out = run("join bob", "op bob", "bob move 3 0 4", "bob /mkeepup set NPC", "bob /mkeepup set holo", "entities");
        assertTrue(out.contains("✔ /mkeepup set npc"));
        assertTrue(out.contains("1 VILLAGER \"Settings\" 3.00 0.00 4.00 alive"));
        assertTrue(out.contains("\"Noch keine Einträge\" 3.00 0.30 4.00 alive"));
        assertTrue(run("bob /mkeepup set foo").contains("Unbekannte Location: foo"));
        assertTrue(run("bob /mkeepup set").contains("Benutzung: /mkeepup set <name>"));
        restart();
        // The z of 4 comes from "bob move 3 0 4" before the npc was set.
        assertEquals(4, MKeepUp.getInstance().getConfigManager().getLocation("npc").getZ());
        // The arena was never set, so its key is absent and getLocation gives null.
        assertNull(MKeepUp.getInstance().getConfigManager().getLocation("arena"));
    }

    @Test
    void creditsForEveryoneAlsoFromTheMenu() {
        assertTrue(run("join bob", "bob /mkeepup credits").contains("bob chat: ➤ DevAlpha"));
        setUp();
        // Slot 22 of the menu gives the same credits as the command.
        String out = run("alice move 10 0 10", "alice rightclick 1", "alice click 22");
        assertTrue(out.contains("alice chat: ➤ DevAlpha") && out.contains("alice sound: ENTITY_VILLAGER_YES"));
    }

    @Test
    void steppingOntoTheLobbyStartsASession() {
        setUp();
        Player alice = player("alice");
        // Health and level are changed first, so the asserts below prove that joining resets them
        // to 20 and 0.
        alice.setHealth(5);
        alice.setLevel(3);
        // Alice steps one block off the lobby point and still joins. She and bob hide each other,
        // while the admin is not touched.
        String out = run("join bob", "bob move 10 0 10", "alice move 9 0 10");
        assertTrue(out.contains("alice teleport: 0.00 0.00 0.00") && out.contains("alice actionbar: Willkommen!"));
        assertTrue(out.contains("alice no longer sees bob") && out.contains("bob no longer sees alice"));
        assertFalse(out.contains("admin no longer"));
        assertNull(alice.getInventory().getItem(0));
        assertEquals(GameMode.ADVENTURE, alice.getGameMode());
        assertEquals(20, alice.getHealth());
        assertEquals(0, alice.getLevel());
        // A player already in a session is not teleported again by the lobby point.
        assertFalse(run("alice move 10 0 10").contains("teleport"));
    }

    @Test
    void villagerOpensTheMenuOnlyInASession() {
        setUp();
        assertFalse(run("alice rightclick 1").contains("MKeepUp Einstellungen"));
        String out = run("alice move 10 0 10", "alice rightclick 1");
        assertTrue(out.contains("alice opens: MKeepUp Einstellungen"));
        // Right-clicking the villager must not open its trading screen.
        assertFalse(out.contains("trading"));
    }

    @Test
    void difficultyCyclesAndNoItemCanBeTaken() {
        setUp();
        run("alice move 10 0 10", "alice rightclick 1");
        // Slot 11 cycles Leicht, Mittel, Schwer and back, starting from Leicht.
        assertTrue(run("alice click 11").contains("Aktuell: Mittel"));
        assertTrue(run("alice click 11").contains("Aktuell: Schwer"));
        assertTrue(run("alice click 11").contains("Aktuell: Leicht"));
        run("alice click 13", "alice click 10");
        // After menu clicks the player's inventory must still be empty, which shows no menu item
        // moved into it.
        assertTrue(Arrays.stream(player("alice").getInventory().getContents()).allMatch(item -> item == null));
    }

    @Test
    void cosmeticsChooseHoeAndLaserColour() {
        setUp();
        run("alice move 10 0 10", "alice rightclick 1");
        String out = run("alice click 13", "alice click 14", "alice click 20", "alice click 26");
        assertTrue(out.contains("alice chat: Diamant-Hacke ausgewählt.") && out.contains("alice chat: Laser ist nun Grün."));
        // Click 26 here leads to a listing whose last slot is the lobby barrier.
        assertTrue(out.endsWith("slot 26: BARRIER \"Zurück zur Lobby\" \n"), out);
        out = run("alice click 15", "alice move 5 0 0 0 -90", "alice use");
        assertEquals(Material.DIAMOND_HOE, player("alice").getInventory().getItem(0).getType());
        // Color.GREEN is 0x008000, which prints as rgb(0,128,0).
        assertTrue(out.contains("alice particle: DUST rgb(0,128,0)"));
    }

    @Test
    void roundDropsSandAndHoldsThePlayerInPlace() {
        setUp();
        // Before a round starts, dropping is not cancelled.
        assertFalse(run("alice move 10 0 10", "alice drop").contains("drop cancelled"));
        String out = run("alice rightclick 1", "alice click 15");
        assertTrue(out.contains("alice teleport: 5.00 0.00 0.00") && out.contains("alice title: GO!"));
        assertEquals(Material.NETHERITE_HOE, player("alice").getInventory().getItem(0).getType());
        // Sand appears 10 blocks above the stand at y 0.
        assertEquals(10, sand().get(0).getLocation().getY());
        run("tick 1", "alice move 7 0 0 90 -45");
        // On Leicht the sand falls 0.12 per tick.
        assertEquals(10 - 0.12, sand().get(0).getLocation().getY(), 1e-9);
        // The move to x 7 is undone while the new pitch is kept: the player may look around but
        // not walk.
        assertEquals(5, player("alice").getLocation().getX());
        assertEquals(-45, player("alice").getLocation().getPitch());
        run("alice move 5 1 0");
        // Vertical movement is allowed, and y 1 stays.
        assertEquals(1, player("alice").getLocation().getY());
        assertTrue(run("alice drop").contains("alice drop cancelled"));
    }

    @Test
    void sandFallsFasterOnSchwer() {
        setUp();
        run("alice move 10 0 10", "alice rightclick 1", "alice click 11", "alice click 11", "alice click 15", "tick 1");
        // On Schwer the sand falls 0.25 per tick, against 0.12 on Leicht.
        assertEquals(10 - 0.25, sand().get(0).getLocation().getY(), 1e-9);
    }

    @Test
    void laserHitsTheSandScoresAndCoolsDown() {
        // Carol is in no game, so using an item makes no sound.
        assertFalse(run("join carol", "carol use").contains("sound"));
        startRound();
        Entity first = sand().get(0);
        String out = run("alice use");
        assertTrue(out.contains("alice sound: BLOCK_BEACON_ACTIVATE") && out.contains("alice particle: DUST rgb(255,0,0)"));
        assertTrue(out.contains("alice actionbar: Punkte: 1"));
        assertTrue(first.isDead());
        // A hit replaces the sand, so exactly one live block remains.
        assertEquals(1, sand().size());
        // Exp 1.0 marks a full cooldown. It is 0.5 after 10 ticks and 0 after 20, so the cooldown
        // lasts 20 ticks and drains 0.05 per tick.
        assertEquals(1.0f, player("alice").getExp());
        out = run("alice use");
        // Using again during the cooldown only clicks and scores nothing.
        assertTrue(out.contains("alice sound: UI_BUTTON_CLICK") && !out.contains("BEACON"));
        run("tick 10");
        assertEquals(0.5f, player("alice").getExp(), 1e-6);
        run("tick 10");
        assertEquals(0f, player("alice").getExp());
    }

    @Test
    void landedSandEndsTheRoundAndTheHighscoreIsKept() throws Exception {
        startRound();
        // At 0.12 per tick the replacement sand covers its 10 blocks in about 84 ticks, so 100
        // ticks are enough for it to land.
        String out = run("alice use", "tick 100");
        assertTrue(out.contains("alice title: GAME OVER / Punkte: 1") && out.contains("alice chat: Neuer Highscore (Leicht): 1"));
        out = run("alice rightclick 1", "alice click 15", "alice move 5 0 0 0 -90", "alice use", "tick 100");
        // Equalling the stored best of 1 is not announced as a new highscore.
        assertTrue(out.contains("GAME OVER / Punkte: 1") && !out.contains("Neuer Highscore"));
        UUID alice = player("alice").getUniqueId();
        restart();
        assertEquals(1, MKeepUp.getInstance().getStatsManager().getHighscore(alice, 1));
        // Difficulty 1 is Leicht. Nothing was stored for difficulty 2, so it reads 0.
        assertEquals(0, MKeepUp.getInstance().getStatsManager().getHighscore(alice, 2));
    }

    @Test
    void topListIsSortedAndCutAfterAReload() throws Exception {
        int[] scores = {30, 90, 10, 70, 50, 80};
        // new UUID(0, i) gives six distinct ids, and each setHighscore call saves the file.
        for (int i = 0; i < scores.length; i++) MKeepUp.getInstance().getStatsManager().setHighscore(new UUID(0, i), scores[i], 3);
        restart();
        StatsManager stats = MKeepUp.getInstance().getStatsManager();
        assertEquals(List.of(90, 80, 70, 50, 30), new ArrayList<>(stats.getTopHighscores(5, 3).values()));
        // Difficulty 1 has no section, so the result is empty.
        assertTrue(stats.getTopHighscores(5, 1).isEmpty());
    }

    @Test
    void hologramShowsTheTopAndCyclesOnRightClick() {
        setUp();
        // The score is stored before the hologram is set, so it appears when the hologram is
        // created.
        MKeepUp.getInstance().getStatsManager().setHighscore(player("alice").getUniqueId(), 7, 1);
        String out = run("admin move -5 0 0", "admin /mkeepup set holo", "entities");
        assertTrue(out.contains("\"#1 alice - 7\" -5.00 0.30 0.00 alive"));
        // entity 2 is the title line of that hologram
        out = run("alice rightclick 2", "entities");
        // The title sits 1.20 above the point and entries 0.30 above it. A right-click moves on to
        // Mittel, which has no entries.
        assertTrue(out.contains("\"MKeepUp - MITTEL\" -5.00 1.20 0.00 alive") && out.contains("\"Noch keine Einträge\" -5.00 0.30 0.00 alive"));
    }

    @Test
    void leavingOrQuittingRestoresThePlayer() {
        setUp();
        // The spawn point is where players who leave or quit are sent.
        run("admin move 0 0 -20", "admin /mkeepup set spawn", "join bob", "give bob SAND");
        player("alice").setGameMode(GameMode.CREATIVE);
        // Creative mode and armour are set before joining, to check that both come back
        // afterwards.
        player("alice").getInventory().setArmorContents(new ItemStack[] {new ItemStack(Material.IRON_HOE), null, null, null});
        run("alice move 10 0 10", "bob move 10 0 10");
        String out = run("alice rightclick 1", "alice click 26");
        assertTrue(out.contains("alice teleport: 0.00 0.00 -20.00") && out.contains("alice sees bob again") && out.contains("bob sees alice again"));
        assertEquals(Material.SAND, player("alice").getInventory().getItem(0).getType());
        assertEquals(Material.IRON_HOE, player("alice").getInventory().getArmorContents()[0].getType());
        assertEquals(GameMode.CREATIVE, player("alice").getGameMode());
        // Bob is looked up now because he cannot be found by name once he has quit.
        Player bob = player("bob");
        // Quitting during a session restores the player like leaving does, including the teleport
        // to the spawn point.
        assertTrue(run("bob quit").contains("bob teleport: 0.00 0.00 -20.00"));
        assertEquals(Material.SAND, bob.getInventory().getItem(0).getType());
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
    }
}
