/*
 * Restores a player's inventory, armor, offhand and ender chest from the sync files on join and
 * writes them back on disconnect. A join clears the player's mark in syncedPlayers and waits
 * briefly on a pool thread, then on the server thread loads the tag through DataManager, replaces
 * both inventories, re-equips armor and offhand, messages the player and sets the mark. A
 * disconnect saves only while the mark is set, so a player who leaves before the load step
 * finishes is not saved. Items go under "Inventory" with slots 0–35 for the grid, 36–39 for armor
 * and 40 for the offhand, and under "EnderItems".
 */
package me.mkn.inventorysync;

import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueInputContextHelper;
import net.minecraft.world.level.storage.ValueOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InventorySync implements ModInitializer {
    // ログ出力用
    private static final Logger LOGGER = LoggerFactory.getLogger("inventory-sync");

    /**
     * Marks players whose saved data was applied in this session. It is synchronized because the
     * join's first stage runs on a pool thread, while the later stage and the disconnect handler
     * also read and change it.
     */
    private final Set<UUID> syncedPlayers = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void onInitialize() {

        // サーバー起動時に初期化（フォルダ作成）
        DataManager.init();

        // 参加時
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> CompletableFuture.runAsync(() -> {
            // Drops a mark that an earlier join set after its player had left.
            syncedPlayers.remove(handler.getPlayer().getUUID());
            // 参加時の遅延
            try {
                // Waits 200 ms off the server thread before the rest runs on it. An interrupt is
                // ignored, and loading continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {

            }
        }).thenRunAsync(() -> {
            // This stage is given the server as its executor, so the player and its inventories
            // are changed on the server thread and not on the pool thread that slept.
            ServerPlayer player = handler.getPlayer();
            UUID uuid = player.getUUID();

            RegistryAccess.Frozen lookupProvider = server.registryAccess();

            // Null covers syncing disabled, no files, and neither file readable alike; each ends
            // in the no-data message with the player still marked, so a later disconnect still
            // reaches savePlayerData.
            CompoundTag data = DataManager.loadPlayerData(uuid);

            if (data != null) {
                // True only for a tag that DataManager took from the .bk; getBoolean yields an
                // Optional, so a value that is not a boolean counts as false.
                boolean isRestored = data.contains("is_restored_from_backup") &&
                        data.getBoolean("is_restored_from_backup").orElse(false);


                // Both inventories are emptied first, so slots missing from the saved list end up
                // empty. If a key is missing, that inventory stays empty; of a list that fails to
                // parse, the items that parse are loaded and the error is logged.
                player.getInventory().clearContent();
                player.getEnderChestInventory().clearContent();

                // Pairs NbtOps with the server's registries so the item codec can resolve registry
                // references while decoding.
                ValueInputContextHelper contextHelper = new ValueInputContextHelper(lookupProvider, NbtOps.INSTANCE);
                DynamicOps<Tag> ops = contextHelper.ops();

                Optional.ofNullable(data.get("Inventory")).ifPresent(tag -> {
                    ItemStackWithSlot.CODEC.listOf().parse(ops, tag).resultOrPartial(LOGGER::error).ifPresent(typedList -> {
                        // The anonymous TypedInputList only adapts the decoded List to the type
                        // Inventory.load accepts.
                        player.getInventory().load(new ValueInput.TypedInputList<>() {
                            public boolean isEmpty() { return typedList.isEmpty(); }
                            public Stream<ItemStackWithSlot> stream() { return typedList.stream(); }
                            public Iterator<ItemStackWithSlot> iterator() { return typedList.iterator(); }
                        });

                        // A second pass puts the stacks numbered 36–40 onto the matching equipment
                        // slots with setItemSlot, mirroring how the disconnect handler numbers
                        // them; empty stacks and other slot numbers are skipped here.
                        for (ItemStackWithSlot itemWithSlot : typedList) {
                            int slot = itemWithSlot.slot();
                            ItemStack stack = itemWithSlot.stack();

                            if (stack.isEmpty()) continue;

                            // 防具スロットかどうかをチェック
                            if (slot >= 36 && slot <= 39) {
                                // スロットインデックスから対応するEquipmentSlotを取得
                                var equipmentSlot = switch (slot) {
                                    // Inverse of the save side's 36 + getIndex(): a chestplate
                                    // saved from CHEST (index 2) gets slot 38 and comes back to
                                    // CHEST.
                                    case 36 -> EquipmentSlot.FEET;
                                    case 37 -> EquipmentSlot.LEGS;
                                    case 38 -> EquipmentSlot.CHEST;
                                    case 39 -> EquipmentSlot.HEAD;
                                    default -> null;
                                };

                                if (equipmentSlot != null) {
                                    player.setItemSlot(equipmentSlot, stack);
                                }
                            } else if (slot == 40) {
                                // オフハンド
                                player.setItemSlot(EquipmentSlot.OFFHAND, stack);
                            }
                        }
                    });
                });

                Optional.ofNullable(data.get("EnderItems")).ifPresent(tag -> {
                    ItemStackWithSlot.CODEC.listOf().parse(ops, tag).resultOrPartial(LOGGER::error).ifPresent(typedList -> {
                        // Ender chest slots are restored through fromSlots, the counterpart of the
                        // storeAsSlots call used when saving.
                        player.getEnderChestInventory().fromSlots(new ValueInput.TypedInputList<>() {
                            public boolean isEmpty() { return typedList.isEmpty(); }
                            public Stream<ItemStackWithSlot> stream() { return typedList.stream(); }
                            public Iterator<ItemStackWithSlot> iterator() { return typedList.iterator(); }
                        });
                    });
                });
                // バックアップからの復元チェック
                if (isRestored) {
                    // §6 here and §a below are legacy formatting codes, gold for the backup
                    // warning and green for a normal load.
                    player.sendSystemMessage(Component.literal("§6[Sync] Warning: Data was restored from backup (.bk)."));
                    LOGGER.warn("Player {} ({}) loaded using backup data due to .dat corruption or absence.",
                            player.getName().getString(), uuid);
                } else {
                    player.sendSystemMessage(Component.literal("§a[Sync] Loading complete."));
                }
            } else {
                // データがない場合
                player.sendSystemMessage(Component.literal("§e[Sync] No data found. New sync started."));
            }

            // 同期済みセットに追加
            syncedPlayers.add(uuid);
        }, server));

        // 抜けた時
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            ServerPlayer player = handler.getPlayer();
            UUID uuid = player.getUUID();
            // The registry access gives the output the context the item codec needs to encode
            // stacks.
            RegistryAccess.Frozen lookupProvider = server.registryAccess();
            // 同期済みの場合にのみ保存
            if (syncedPlayers.contains(uuid)) {
                // 保存用の器を作成（エラーを無視してインベントリ保存のみ行う）
                TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, lookupProvider);

                // インベントリ配列をここに保存する。
                ValueOutput.TypedOutputList<ItemStackWithSlot> totalInvList = output.list("Inventory", ItemStackWithSlot.CODEC);

                // スロット0-35（アイテムグリッド）を回す
                for (int i = 0; i < 36; i++) {
                    // Only non-empty stacks are written, so an empty slot is simply absent from
                    // the list and stays empty on the next load, because the join clears both
                    // inventories first.
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty()) {
                        totalInvList.add(new ItemStackWithSlot(i, stack));
                    }
                }

                // 防具・オフハンドを回す
                // EquipmentSlot.FEET (0), LEGS (1), CHEST (2), HEAD (3) を順にチェック
                var eqSlots = new EquipmentSlot[]{
                        EquipmentSlot.FEET,
                        EquipmentSlot.LEGS,
                        EquipmentSlot.CHEST,
                        EquipmentSlot.HEAD,
                        EquipmentSlot.OFFHAND
                };

                for (var slotType : eqSlots) {
                    // Armor and offhand are read by equipment slot, not by inventory index, and
                    // renumbered into 36–40 to match the join handler's mapping.
                    ItemStack stack = player.getItemBySlot(slotType);
                    if (!stack.isEmpty()) {
                        // ロード時のスロット番号（36-39）に合わせるため
                        // ここで保存する際のインデックスは 36 + 防具インデックス とします
                        int slotIndex;
                        if (slotType == EquipmentSlot.OFFHAND) {
                            slotIndex = 40; // ロードコードで 40 を期待しているため
                        } else {
                            // EquipmentSlot.getIndex() は通常の防具で 0-3 を返す
                            // 36 + index で 36, 37, 38, 39 になる
                            slotIndex = 36 + slotType.getIndex();
                        }

                        // For example, a helmet in HEAD (index 3) is stored as 36 + 3 = 39, and an
                        // offhand item as 40.
                        totalInvList.add(new ItemStackWithSlot(slotIndex, stack));
                    }
                }

                // エンダーチェストの保存
                ValueOutput.TypedOutputList<ItemStackWithSlot> enderList = output.list("EnderItems", ItemStackWithSlot.CODEC);
                // After the ender chest is written, the tag holding both lists goes to
                // savePlayerData and the mark is removed, so a second disconnect for the same
                // player writes nothing.
                player.getEnderChestInventory().storeAsSlots(enderList);

                // 保存実行
                DataManager.savePlayerData(uuid, output.buildResult());

                // 同期済みセットから削除
                syncedPlayers.remove(uuid);
            }
        });
    }

}
