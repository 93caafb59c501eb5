/*
 * One server serves every test, so each test uses its own player name; it is started once with
 * sync on and a fresh temp directory as syncPath. Players keep their object and items across a
 * leave, so items changed before the next join show whether that join loaded the per-UUID .dat
 * file. A .bk file holds the previous save, and a leftover .lock makes a join give up.
 */
package me.mkn.Inventorysync;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SyncTest {
    static Path sync;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws IOException {
        sync = Files.createTempDirectory(Path.of("."), "sync");
        Console.config(true, sync);
        server = MinecraftServer.start();
    }

    /**
     * method_5667's UUID comes from the name, so the same name maps to the same files.
     */
    static Path file(class_3222 player, String extension) {
        return sync.resolve(player.method_5667() + extension);
    }

    @Test
    void leaveSavesUnderALockAndKeepsThePreviousSaveAsBackup() throws IOException {
        Console.capture(() -> server.join("alice"), "New data has been created.");
        class_3222 alice = server.player("alice");
        alice.method_31548().method_5447(0, "diamond");
        server.leave("alice");
        byte[] saved = Files.readAllBytes(file(alice, ".dat"));
        // No lock is left after the save, and no .bk exists yet because there was no earlier .dat.
        assertFalse(Files.exists(file(alice, ".lock")));
        assertFalse(Files.exists(file(alice, ".bk")));

        Console.capture(() -> server.join("alice"), "Loading complete.");
        server.leave("alice");
        // The second leave kept the first save as .bk.
        assertArrayEquals(saved, Files.readAllBytes(file(alice, ".bk")));
    }

    @Test
    void joinReplacesLocalItemsWithTheStoredOnes() {
        Console.capture(() -> server.join("bob"), "New data has been created.");
        class_3222 bob = server.player("bob");
        bob.method_31548().method_5447(0, "diamond");
        bob.method_7274().method_5447(3, "gold");
        server.leave("bob");
        // These changes are made while bob is offline, so the next join must undo both: slot 1 is
        // emptied again and the cleared method_7274 inventory is refilled.
        bob.method_31548().method_5447(1, "dirt");
        bob.method_7274().method_5448();

        Console.capture(() -> server.join("bob"), "Loading complete.");
        assertEquals("diamond", bob.method_31548().method_5438(0));
        assertNull(bob.method_31548().method_5438(1));
        assertEquals("gold", bob.method_7274().method_5438(3));
    }

    @Test
    void lockedJoinGivesUpAfterTenSecondsOffTheServerThreadAndItsLeaveSavesNothing() throws IOException {
        Console.capture(() -> server.join("carol"), "New data has been created.");
        class_3222 carol = server.player("carol");
        server.leave("carol");
        byte[] saved = Files.readAllBytes(file(carol, ".dat"));
        Files.createFile(file(carol, ".lock"));
        carol.method_31548().method_5447(0, "dirt");

        long start = System.nanoTime();
        // join must return within 1 s, so the waiting happens off the calling thread; capture
        // keeps polling for up to 15 s for the give-up message.
        String printed = Console.capture(() -> {
            server.join("carol");
            assertTrue(System.nanoTime() - start < 1_000_000_000L);
        }, "Please reconnect.");
        assertTrue(System.nanoTime() - start >= 10_000_000_000L);
        assertTrue(printed.contains("Processing is taking longer than usual."));
        assertTrue(printed.contains("Data synchronization failed."));

        // After the failed join the leave refuses to save, so the dirt set above never reaches
        // .dat.
        Console.capture(() -> server.leave("carol"), "ABORTED SAVE");
        assertArrayEquals(saved, Files.readAllBytes(file(carol, ".dat")));
    }

    @Test
    void unreadableSaveIsKeptAndTheLeaveSavesNothing() throws IOException {
        // Built before dave joins, only to get the name-based path.
        Path dat = file(new class_3222("dave"), ".dat");
        Files.writeString(dat, "not a tag file");
        Console.capture(() -> server.join("dave"), "Failed to load player data");
        Console.capture(() -> server.leave("dave"), "ABORTED SAVE");
        assertEquals("not a tag file", Files.readString(dat));
    }
}
