/*
 * Checks that start writes a default config when none exists and, with sync on, creates a missing
 * sync directory and then reports finding it.
 */
package me.mkn.inventorysync;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ServerStartTest {

    @Test
    void startWritesAMissingConfigAndCreatesOrFindsTheSyncDirectory() throws IOException {
        Files.deleteIfExists(Console.CONFIG);
        // With the blank default syncPath, start must return normally, or capture passes the
        // exception on.
        Console.capture(MinecraftServer::start);
        String written = Files.readString(Console.CONFIG);
        assertTrue(written.contains("\"enabled\": true") && written.contains("\"syncPath\": \"\""));

        // The nanoTime suffix names a directory that does not exist yet.
        Path sync = Path.of("sync" + System.nanoTime());
        Console.config(true, sync);
        assertTrue(Console.capture(MinecraftServer::start).contains("Created sync directory"));
        assertTrue(Files.isDirectory(sync));
        assertTrue(Console.capture(MinecraftServer::start).contains("Sync directory found"));
    }
}
