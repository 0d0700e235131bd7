/*
 * Checks the auras plug-in end to end by loading its compiled classes into the console-driven
 * Server, then comparing what System.out captured against exact expected text. Each test gets a
 * fresh temporary folder and server from start. run clears the buffer first, so each assertion
 * sees only that call's output, and config reads the YAML the plug-in saved in the folder. Players
 * join at 0.5 64 0.5, which is why that place recurs in the expected lines.
 */
package com.me.auras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in as the stand-in server loads it: typed console lines, then the server's ticks. */
class AurasTest {
    @TempDir
    File folder;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream console = System.out;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Redirected before the plug-in loads so that everything it prints lands in the buffer.
        // restore puts the real stream back so that later tests and JUnit print normally.
        System.setOut(new PrintStream(out, true));
        server = new Server(folder);
        // target/classes must already hold the compiled plug-in and its plugin.yml, because load
        // reads plugin.yml from there.
        server.load(new File("target/classes"));
    }

    @AfterEach
    void restore() {
        System.setOut(console);
    }

    /** Runs the lines, then the ticks, and returns what was printed meanwhile. */
    String run(int ticks, String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        // Ticks run only after every line, so tasks that the lines schedule can fire within the
        // same call.
        for (int i = 0; i < ticks; i++) server.tick();
        return out.toString();
    }

    String config() throws Exception {
        return new String(Files.readAllBytes(new File(folder, "plugins/auras/config.yml").toPath()));
    }

    static String grid(String effect, int x, int y, int z) {
        String lines = "";
        // Yields 9 lines on a 3 by 3 square at height y, x outer and z inner; grid("X", 9, 63, 4)
        // goes from 9.0 63.0 4.0 to 11.0 63.0 6.0.
        for (int i = x; i <= x + 2; i++) for (int k = z; k <= z + 2; k++) lines += "effect " + effect + " at " + i + ".0 " + y + ".0 " + k + ".0\n";
        return lines;
    }

    @Test
    void enableWritesConfigAndRegistersBothCommands() throws Exception {
        // Enabling alone has already saved an empty map, which the stub dumps as {}.
        assertEquals("{}\n", config());
        String consoleRefused = "Only players can execute this cmd\n";
        assertEquals(consoleRefused + consoleRefused, run(0, "auras flames", "ars flames"));
    }

    @Test
    void flamesConfirmsThenBurstsEveryFortyTicks() {
        // 39 ticks show only the confirmation, so the first burst falls on the 40th tick and
        // run(1) catches it.
        assertEquals("[alice] effect BOW_FIRE at 0.5 64.0 0.5\n", run(39, "join alice", "op alice", "as alice ars flames"));
        String burst = "effect MOBSPAWNER_FLAMES at 0.5 64.0 0.5\n";
        assertEquals(burst, run(1));
        assertEquals(burst, run(40));
        // Casting again within the cycle still yields one burst in the next 40 ticks, not two.
        assertEquals("[alice] effect BOW_FIRE at 0.5 64.0 0.5\n" + burst, run(40, "as alice ars flames"));
    }

    @Test
    void stopEndsTheBursts() {
        run(20, "join alice", "op alice", "as alice ars enderman");
        assertEquals("", run(100, "as alice ars stop", "move alice 3 64 3"));
    }

    @Test
    void sizeSwitchesBetweenOneEffectAndEleven() {
        assertEquals("", run(0, "join alice", "perm alice auras.use", "perm alice auras.size", "as alice ars splash"));
        assertTrue(run(80, "as alice ars sz overload").contains("overload status"));
        // An overload burst prints eleven effect lines.
        assertEquals(11, run(40).split("\n").length);
        assertTrue(run(40, "as alice ars sz normal").contains("normal status"));
        assertEquals("effect POTION_BREAK at 0.5 64.0 0.5\n", run(40));
    }

    @Test
    void moveDrawsABurstAtTheNewPlace() {
        run(0, "join alice", "op alice", "as alice ars enderman");
        assertEquals("effect ENDER_SIGNAL at 10.5 64.0 5.5\n", run(0, "move alice 10.5 64 5.5"));
    }

    @Test
    void quitSavesTheAuraAndJoinRestoresIt() throws Exception {
        run(0, "join Alice", "op Alice", "as Alice ars flames", "as Alice ars sz overload", "quit Alice");
        // The key is the lowercased player name, although the player joined as Alice.
        assertEquals("alice:\n  Aura: 2\n  Status: 2\n", config());
        assertEquals("", run(40));
        String joined = run(40, "join Alice");
        assertTrue(joined.startsWith("[Alice] ") && joined.contains("You have overload Flames aura\n"));
        // An overload burst is eleven lines (see the size test), which leaves one line for the
        // join message.
        assertEquals(12, joined.split("\n").length);
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        String refused = "You don't have permission to do this\n";
        assertTrue(run(40, "join bob", "as bob ars flames").endsWith(refused));
        assertTrue(run(40, "perm bob auras.use", "as bob ars sz overload").endsWith(refused));
    }

    @Test
    void burstsTakeEachAurasShape() {
        run(0, "join alice", "op alice", "move alice 10.5 64 5.5", "as alice ars smoke");
        // Smoke is drawn half a block off in x and z: 10.5 becomes 11.0 and 5.5 becomes 6.0.
        assertEquals("effect SMOKE at 11.0 64.0 6.0\n", run(0, "move alice 10.5 64 5.5"));
        run(0, "as alice ars sz overload", "as alice ars flames");
        // Overload flames give two effects at the player's spot, then a grid one block below,
        // starting one block back from the player's block (10, 64, 5).
        assertEquals("effect MOBSPAWNER_FLAMES at 10.5 64.0 5.5\neffect MOBSPAWNER_FLAMES at 10.5 64.0 5.5\n"
                + grid("MOBSPAWNER_FLAMES", 9, 63, 4), run(0, "move alice 10.5 64 5.5"));
        run(0, "as alice ars splash");
        // Overload splash gives the player's spot, one effect at +0.5, +1 and +0.5, and a grid
        // starting at the player's own block.
        assertEquals("effect POTION_BREAK at 10.5 64.0 5.5\neffect POTION_BREAK at 11.0 65.0 6.0\n"
                + grid("POTION_BREAK", 10, 64, 5), run(0, "move alice 10.5 64 5.5"));
    }

    @Test
    void savedAuraOfZeroForcesNormalStatus() throws Exception {
        run(0, "join alice", "op alice", "as alice ars sz overload", "quit alice");
        // Only the size was set, so the saved aura is 0 while status 2 is kept.
        assertEquals("alice:\n  Aura: 0\n  Status: 2\n", config());
        String joined = run(40, "join alice", "as alice ars flames");
        assertTrue(joined.contains("You have no aura casted.\n"));
        // The burst is a single flame effect although status 2 was saved.
        assertTrue(joined.endsWith("\neffect MOBSPAWNER_FLAMES at 0.5 64.0 0.5\n"));
    }

    @Test
    void wrongWordsGetTheUsageLines() {
        String use = "[alice] use: ars <auraName> (enderman, flames, splash, smoke or stop)\n";
        // An unknown aura name and a missing one give the same usage line, while a bad size gives
        // the sz usage line.
        assertEquals(use + use + "[alice] use: ars  sz <auraSize> (normal, overload)\n",
                run(0, "join alice", "op alice", "as alice ars fire", "as alice ars", "as alice ars sz big"));
    }
}
