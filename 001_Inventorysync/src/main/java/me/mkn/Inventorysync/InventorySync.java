/*
 * Entry point of the mod. When the config is enabled and valid, it registers join and disconnect
 * handlers that move each player's inventory and ender items through DataManager. On join, an
 * async task clears any old synced mark and waits for the lock to go. It then loads the file and
 * applies it on the server thread, marking the UUID as synced. On disconnect, only synced UUIDs
 * are saved, so a player whose load failed or timed out never overwrites the stored file with the
 * local inventory.
 */
package me.mkn.Inventorysync;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InventorySync implements ModInitializer {

    public static final String MOD_ID = "mkn-inventory-sync-system";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Holds the UUIDs whose stored data was applied, or found absent, during this connection. It
     * is a synchronized set because the join task changes it off the server thread.
     */
    private static final Set<UUID> syncedPlayers = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void onInitialize() {
        // The config is read once here to decide whether to register anything; DataManager reads
        // it again on each call.
        ModConfig config = ModConfig.load();

        // 1. enabled が false なら何もしない
        if (!config.enabled) {
            LOGGER.info("[InventorySync] Mod is DISABLED by config.");
            return;
        }

        // 2. 設定が不正（パス未設定など）ならクラッシュさせる
        if (!config.isValid()) {
            LOGGER.error("=============================================================================");
            LOGGER.error(" [InventorySync] 設定エラー: syncPath が未設定です！");
            LOGGER.error(" [InventorySync] Config Error: syncPath is not set!");
            LOGGER.error("");
            LOGGER.error(" config/Mkn-Inventory-sync-system.json を編集してパスを指定してください。");
            LOGGER.error(" Please edit config/Mkn-Inventory-sync-system.json and specify a valid path.");
            LOGGER.error("=============================================================================");

            // Throwing here stops initialization, so no handler is registered with an unusable
            // path.
            throw new RuntimeException("InventorySync: syncPath must be configured in config/Mkn-Inventory-sync-system.json (syncPath が未設定です)");
        }

        // --- ログイン時 (JOIN) ---
        // Wait and read off the server thread so that no one freezes; apply the data on it.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> CompletableFuture.runAsync(() -> {
            class_3222 player = handler.method_32311();
            UUID uuid = player.method_5667();
            // Drops a mark that an earlier join set after its player had left.
            syncedPlayers.remove(uuid);

            player.method_7353(class_2561.method_30163("§7[Sync] Loading data..."), false);

            // 100 attempts of 100 ms give a wait of about 10 s; at attempt 30 (about 3 s) the
            // player gets one slow-disk notice.
            int attempts = 0;
            while (DataManager.isLocked(uuid) && attempts < 100) {
                if (attempts == 30) { // 3秒経過
                    player.method_7353(class_2561.method_30163("§6[Sync] Processing is taking longer than usual. Please wait a moment..."), false);
                    LOGGER.warn("Slow disk detected for player: " + player.method_5477().getString());
                }

                try {
                    Thread.sleep(100);
                    attempts++;
                } catch (InterruptedException e) {
                    LOGGER.error("Wait interrupted", e);
                }
            }

            // A lock that is still there after the loop means a timeout; returning leaves the UUID
            // unmarked, so disconnect skips the save.
            if (DataManager.isLocked(uuid)) {
                LOGGER.error("CRITICAL: Sync Timeout for " + player.method_5477().getString());
                player.method_7353(class_2561.method_30163("§c[Warning] Data synchronization failed."), false);
                player.method_7353(class_2561.method_30163("§e[Warning] Please reconnect."), false);
                return;
            }

            try { Thread.sleep(200); } catch (InterruptedException ignored) {}

            class_2487 data = DataManager.loadPlayerData(uuid);
            server.execute(() -> {
                if (data != null) {
                    player.method_31548().method_5448();
                    // "Inventory" and "EnderItems" are the same keys that save writes.
                    if (data.method_10573("Inventory", 9)) {
                        player.method_31548().method_7397(data.method_10554("Inventory", 10));
                    }
                    if (data.method_10573("EnderItems", 9)) {
                        player.method_7274().method_7659(data.method_10554("EnderItems", 10));
                    }
                    player.method_31548().method_5431();

                    syncedPlayers.add(uuid);
                    LOGGER.info("Successfully synced & protected: " + player.method_5477().getString());
                    player.method_7353(class_2561.method_30163("§a[Sync] Loading complete."), false);
                } else {
                    // Both branches mark the UUID. A missing file counts as a first login, so the
                    // current inventory is saved on disconnect.
                    syncedPlayers.add(uuid);
                    LOGGER.info("No existing data found (First login) for: " + player.method_5477().getString());
                    player.method_7353(class_2561.method_30163("§7[Sync] New data has been created."), false);
                }
            });
        }));

        // --- ログアウト時 (DISCONNECT) ---
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            UUID uuid = player.method_5667();

            // Unmarked players skip the save, so their stored file stays as it was.
            if (syncedPlayers.contains(uuid)) {
                save(player);
                // Cleared after saving so that the next join starts unmarked; join also clears it
                // itself.
                syncedPlayers.remove(uuid);
            } else {
                LOGGER.warn("!!! ABORTED SAVE !!! Data protection active for " + player.method_5477().getString());
            }
        });
    }

    /**
     * Builds a class_2487 holding "Inventory" and "EnderItems" and writes it while the lock file
     * exists. The finally block removes the lock even if writing throws, so a later join need not
     * wait out the full timeout.
     */
    private void save(class_3222 player) {
        if (player == null) return;
        UUID uuid = player.method_5667();
        DataManager.createLock(uuid);
        try {
            class_2487 nbt = new class_2487();
            class_2499 inventoryList = new class_2499();
            player.method_31548().method_7384(inventoryList);
            nbt.method_10566("Inventory", inventoryList);
            nbt.method_10566("EnderItems", player.method_7274().method_7660());
            DataManager.savePlayerData(uuid, nbt);
            LOGGER.info("Data saved for: " + player.method_5477().getString());
        } finally {
            DataManager.removeLock(uuid);
        }
    }
}
