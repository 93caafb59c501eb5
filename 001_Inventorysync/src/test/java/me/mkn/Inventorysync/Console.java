/*
 * capture sends System.out and System.err to one auto-flushing buffer during a session and waits
 * for expected text; config overwrites the settings file read at server start.
 */
package me.mkn.Inventorysync;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;

/** What a server session prints, and the config file it reads. */
final class Console {
    static final Path CONFIG = Path.of("config", "Mkn-Inventory-sync-system.json");

    /** Waits up to 15 s for the text until, and fails without it. */
    static String capture(Runnable session, String... until) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(printed, true);
        System.setOut(both);
        System.setErr(both);
        try {
            session.run();
            // Output from other threads still lands in the buffer while this polls every 50 ms,
            // 300 times at most (15 s); the until parts are joined with no separator, and passing
            // none gives the empty string, which matches at once.
            for (int i = 0; i < 300 && !printed.toString().contains(String.join("", until)); i++) {
                LockSupport.parkNanos(50_000_000);
            }
        } finally {
            // Restored in finally, so a throwing session leaves the real console in place.
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(printed.toString().contains(String.join("", until)), printed::toString);
        return printed.toString();
    }

    static void config(boolean enabled, Path syncPath) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"enabled\": " + enabled + ", \"syncPath\": \"" + syncPath + "\"}");
    }
}
