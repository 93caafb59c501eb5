/*
 * Stores each player's data as compressed NBT files in the configured sync directory and keeps
 * marker lock files beside them. Each path is built from the player's UUID: <uuid>.dat holds the
 * current data, <uuid>.bk the copy before the last save, and <uuid>.lock the lock. Saving copies
 * the old .dat to .bk before writing, and loading falls back to .bk when .dat is absent or
 * unreadable, marking the result so the caller can tell. I/O failures are logged, not thrown.
 */
package me.mkn.inventorysync;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("inventory-sync");

    /**
     * 汎用: サーバー起動時の初期化（フォルダ作成など）
     */
    public static void init() {
        // Returns early without touching the disk when no config is available; a failed mkdirs is
        // only logged, so startup goes on and each save tries again to create the directory.
        ModConfig config = config();
        if (config == null) {
            LOGGER.error("Failed to initialize: ModConfig is null.");
            return;
        }

        File dir = new File(config.syncPath);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                LOGGER.info("Created sync directory: {}", dir.getAbsolutePath());
            } else {
                LOGGER.error("Failed to create sync directory: {}", dir.getAbsolutePath());
            }
        } else {
            LOGGER.info("Sync directory found: {}", dir.getAbsolutePath());
        }
    }

    // 汎用
    private static ModConfig config (){
        // Calls ModConfig.load() on every use, so savePlayerData, which calls config() twice,
        // invokes it twice instead of sharing one instance.
        return ModConfig.load();
    }


    // =====================================
    // プレイヤーデータ（インベントリ）
    // =====================================

//    保存or読み込み
    public static void savePlayerData(UUID uuid, CompoundTag nbt) {
        // With syncing disabled the save is skipped, and the files on disk are left as they were.
        if (!config().enabled) return;

        String baseDir = config().syncPath;
        File datFile = new File(baseDir, uuid.toString() + ".dat");
        File bkFile = new File(baseDir, uuid.toString() + ".bk");

        LOGGER.info("Attempting to save data to: {}", datFile.getAbsolutePath());

        try {
            File parent = datFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            // Opening .dat for output truncates it, so copying it to .bk first keeps one earlier
            // version that loadPlayerData can fall back to if the write below fails partway.
            if (datFile.exists()) {
                try (InputStream is = new FileInputStream(datFile);
                     OutputStream os = new FileOutputStream(bkFile)) {
                    is.transferTo(os);
                }
            }

            try (OutputStream os = new FileOutputStream(datFile);
                 BufferedOutputStream stream = new BufferedOutputStream(os)) {

                    NbtIo.writeCompressed(nbt, stream);

            }

            LOGGER.info("Data saved successfully for player: {}", uuid);

        } catch (IOException e) {
            // The exception is logged and not rethrown, so the caller cannot tell a failed save
            // from a successful one.
            LOGGER.error("Failed to save player data for {}", uuid, e);
        }
    }

    public static CompoundTag loadPlayerData(UUID uuid) {
        // Disabled syncing gives null, the same result as a player with no files.
        if (!config().enabled) return null;

        String baseDir = config().syncPath;
        File datFile = new File(baseDir, uuid.toString() + ".dat");
        File bkFile = new File(baseDir, uuid.toString() + ".bk");

        if (datFile.exists()) {
            try (InputStream is = new FileInputStream(datFile);
                 BufferedInputStream stream = new BufferedInputStream(is)) {

                return NbtIo.readCompressed(stream, NbtAccounter.unlimitedHeap());

            } catch (IOException e) {
                LOGGER.error("Failed to load .dat for {}. Attempting backup recovery...", uuid, e);
            }
        }

        // Reached when .dat is absent or its read threw, because a successful read has already
        // returned.
        if (bkFile.exists()) {
            try (InputStream is = new FileInputStream(bkFile);
                 BufferedInputStream stream = new BufferedInputStream(is)) {

                // The flag added below exists only in the returned tag and is not written back to
                // the .bk file.
                CompoundTag backupData = NbtIo.readCompressed(stream, NbtAccounter.unlimitedHeap());

                // バックアップから復元したことを証明するタグを追加
                backupData.putBoolean("is_restored_from_backup", true);

                LOGGER.warn("Successfully recovered data from .bk for player: {}", uuid);
                return backupData;

            } catch (IOException e) {
                LOGGER.error("Failed to load backup .bk for {}", uuid, e);
            }
        }

        LOGGER.info("No saved data or backup found for player: {}", uuid);
        return null;
    }

    // =====================================
    // ロックファイル管理
    // =====================================

    // ロックがかかっているかどうかを確認します。
    public static boolean isLocked(UUID uuid) {
        // The lock is only the presence of <uuid>.lock in the sync directory; the file's contents
        // are never read.
        File lockFile = new File(config().syncPath, uuid.toString() + ".lock");
        return lockFile.exists();
    }

    // ロックを作成させる
    public static void createLock(UUID uuid) {
        File lockFile = new File(config().syncPath, uuid.toString() + ".lock");
        try {
            File parent = lockFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing lock file is left as it is, and the boolean from createNewFile is not
            // checked.
            if(!lockFile.exists()) {
                lockFile.createNewFile();
            }
        } catch (IOException e) {
            LOGGER.error("Failed to create lock for {}", uuid, e);
        }
    }

    public static void removeLock(UUID uuid) {
        File lockFile = new File(config().syncPath, uuid.toString() + ".lock");
        // Does nothing when no lock exists; the result of delete is not checked.
        if(lockFile.exists()) {
            lockFile.delete();
        }
    }
}
