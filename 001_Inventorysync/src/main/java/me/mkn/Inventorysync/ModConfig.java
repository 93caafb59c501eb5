/*
 * Reads the mod's settings from a JSON file under config, first writing a file of defaults when
 * none exists; isValid requires a syncPath with more than whitespace.
 */
package me.mkn.Inventorysync;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ModConfig {
    private static final Path FILE = Path.of("config", "Mkn-Inventory-sync-system.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public String syncPath = "";

    public static ModConfig load() {
        try {
            if (Files.notExists(FILE)) {
                Files.createDirectories(FILE.getParent());
                Files.writeString(FILE, GSON.toJson(new ModConfig()));
            }
            // Gson builds the object with the no-arg constructor, so a key absent from the file
            // keeps its default above; an empty file yields null instead of an object.
            return GSON.fromJson(Files.readString(FILE), ModConfig.class);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + FILE, e);
        }
    }

    public boolean isValid() {
        return syncPath != null && !syncPath.isBlank();
    }
}
