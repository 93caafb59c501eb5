package me.mkn.Inventorysync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** What a server session prints, and the config file it reads. */
final class Console {
    static final Path CONFIG = Path.of("config", "Mkn-Inventory-sync-system.json");

    static String capture(Runnable session) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(printed, true);
        System.setOut(both);
        System.setErr(both);
        try {
            session.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    static void config(boolean enabled, Path syncPath) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"enabled\": " + enabled + ", \"syncPath\": \"" + syncPath + "\"}");
    }
}
