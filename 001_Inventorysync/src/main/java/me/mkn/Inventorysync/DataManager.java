/*
 * Keeps each player's data as files under the configured syncPath: "<uuid>.dat" holds the written
 * class_2487, "<uuid>.bk" is a byte copy of the previous .dat, and "<uuid>.lock" is an empty
 * marker file. Each method checks the enabled flag first and does nothing when the mod is off.
 * InventorySync.save wraps savePlayerData between createLock and removeLock. The join handler
 * polls isLocked until the lock is gone and then calls loadPlayerData.
 */
package me.mkn.Inventorysync;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2507;

public class DataManager {

    // 設定ファイルを即座に取得するためのヘルパー
    private static ModConfig config() {
        return ModConfig.load();
    }

    public static void savePlayerData(UUID uuid, class_2487 nbt) {
        if (!config().enabled) return; // MODが無効なら何もしない

        String basePath = config().syncPath;
        // With a syncPath of "/data/sync", the data goes to /data/sync/<uuid>.dat and the backup
        // to /data/sync/<uuid>.bk.
        File file = new File(basePath, uuid.toString() + ".dat");
        File backupFile = new File(basePath, uuid.toString() + ".bk");

        try {
            File parent = file.getParentFile();
            // The result of mkdirs is not checked, so a directory that could not be made shows up
            // as an IOException when the stream below is opened.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            // Copies the old .dat into .bk before it is overwritten, so one earlier version
            // survives a bad write; every save replaces the .bk.
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(backupFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
            }

            // Opening the stream truncates the .dat; try-with-resources closes bos before os, so
            // the buffered bytes are flushed.
            try (OutputStream os = new FileOutputStream(file);
                 BufferedOutputStream bos = new BufferedOutputStream(os)) {
                class_2507.method_10634(nbt, bos);
            }

            InventorySync.LOGGER.info("Data saved to: " + file.getAbsolutePath());

        } catch (IOException e) {
            // The error is logged, not rethrown, so the caller's finally block still removes the
            // lock.
            InventorySync.LOGGER.error("Failed to save player data for " + uuid, e);
        }
    }

    /**
     * Returns null when the mod is disabled or no file exists. A failed read throws, so the join
     * marks no one synced and the stored file is kept.
     */
    public static class_2487 loadPlayerData(UUID uuid) {
        if (!config().enabled) return null; // MODが無効なら何もしない

        String basePath = config().syncPath;
        File file = new File(basePath, uuid.toString() + ".dat");

        if (!file.exists()) {
            return null;
        }

        try (InputStream is = new FileInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(is)) {
            return class_2507.method_10629(bis);
        } catch (IOException e) {
            InventorySync.LOGGER.error("Failed to load player data for " + uuid, e);
            // UncheckedIOException lets the failure leave a lambda that declares no checked
            // exceptions.
            throw new UncheckedIOException(e);
        }
    }

    public static boolean isLocked(UUID uuid) {
        if (!config().enabled) return false; // ロックもかけない
        File lockFile = new File(config().syncPath, uuid.toString() + ".lock");
        // The lock is only the file's existence; no owner or content is recorded, so any server
        // sharing syncPath sees the same lock.
        return lockFile.exists();
    }

    public static void createLock(UUID uuid) {
        if (!config().enabled) return; // ロックもかけない

        File lockFile = new File(config().syncPath, uuid.toString() + ".lock");

        try {
            File parent = lockFile.getParentFile();
            if (parent != null && !parent.exists()) {
                // mkdirs also returns false when another process made the directory in the
                // meantime, so the error is logged only if it is still missing.
                if (!parent.mkdirs()) {
                    if (!parent.exists()) {
                        InventorySync.LOGGER.error("Failed to create directory: " + parent.getAbsolutePath());
                    }
                }
            }

            // The exists check makes repeated calls harmless; an IOException here is printed and
            // the method returns without a lock.
            if (!lockFile.exists()) {
                lockFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void removeLock(UUID uuid) {
        if (!config().enabled) return;

        File lockFile = new File(config().syncPath, uuid.toString() + ".lock");
        if (lockFile.exists()) {
            lockFile.delete();
        }
    }
}
