/*
 * Checks what happens at server start. A missing config is written with defaults and stops start
 * with an error naming the file. A disabled config keeps joins free of [Sync] output. The datagen
 * entrypoints create exactly one pack.
 */
package me.mkn.Inventorysync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.Entrypoints;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ServerStartTest {

    @Test
    void missingConfigIsWrittenWithDefaultsAndStopsTheServer() throws IOException {
        Files.deleteIfExists(Console.CONFIG);
        String printed = Console.capture(() -> {
            // start runs every main entrypoint, and with the blank default syncPath one of them
            // must throw a RuntimeException naming the config path.
            RuntimeException error = assertThrows(RuntimeException.class, MinecraftServer::start);
            assertTrue(error.getMessage().contains("config/Mkn-Inventory-sync-system.json"));
        });
        assertTrue(printed.contains("Config Error: syncPath is not set!"));
        String written = Files.readString(Console.CONFIG);
        // Matches the spacing of Gson's pretty printing, which ModConfig uses to write the
        // defaults.
        assertTrue(written.contains("\"enabled\": true") && written.contains("\"syncPath\": \"\""));
    }

    @Test
    void disabledModRegistersNothing() throws IOException {
        Console.config(false, Path.of("sync"));
        String printed = Console.capture(() -> MinecraftServer.start().join("alice"));
        assertTrue(printed.contains("Mod is DISABLED by config."));
        assertFalse(printed.contains("[Sync]"));
    }

    @Test
    void dataGeneratorCreatesOneEmptyPack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        // Each class listed under fabric-datagen in any fabric.mod.json on the class path is given
        // the same generator.
        Entrypoints.load("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
        assertEquals(1, generator.getPacks().size());
    }
}
