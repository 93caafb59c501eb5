/*
 * One server serves every test, so each test uses its own player name; it is started once with
 * sync on and a fresh temp directory as syncPath. Players keep their object and items across a
 * leave, so items changed before the next join show whether that join loaded the per-UUID .dat
 * file. The tests also cover falling back to .bk when .dat is unreadable, and switching the config
 * off while the server runs.
 */
package me.mkn.inventorysync;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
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

    static Path file(ServerPlayer player, String extension) {
        return sync.resolve(player.getUUID() + extension);
    }

    @Test
    void leaveThenJoinBringsBackGridArmourOffhandAndEnderChestWithoutHoldingTheServer() throws IOException {
        // join must return within 150 ms, so loading runs off the calling thread, and capture then
        // waits for the first-sync message.
        long start = System.nanoTime();
        Console.capture(() -> {
            server.join("alice");
            assertTrue(System.nanoTime() - start < 150_000_000L);
        }, "No data found. New sync started.");
        ServerPlayer alice = server.player("alice");
        Inventory inventory = alice.getInventory();
        // Places one item in each area the test name lists, so each must survive the save and
        // load.
        inventory.setItem(0, new ItemStack("diamond"));
        inventory.setItem(36, new ItemStack("boots"));
        inventory.setItem(39, new ItemStack("helmet"));
        inventory.setItem(40, new ItemStack("shield"));
        alice.getEnderChestInventory().setItem(5, new ItemStack("pearl"));
        server.leave("alice");
        byte[] saved = Files.readAllBytes(file(alice, ".dat"));

        // All changes made after the leave must vanish on the next join, including those to armour
        // and ender chest.
        inventory.setItem(1, new ItemStack("dirt"));
        inventory.setItem(37, new ItemStack("leggings"));
        alice.getEnderChestInventory().setItem(6, new ItemStack("dirt"));
        Console.capture(() -> server.join("alice"), "Loading complete.");
        // Only the saved slots remain, so loading also emptied slots 1 and 37.
        assertEquals("[0=diamond 36=boots 39=helmet 40=shield]", inventory.toString());
        assertEquals("[5=pearl]", alice.getEnderChestInventory().toString());

        server.leave("alice");
        assertArrayEquals(saved, Files.readAllBytes(file(alice, ".bk")));
    }

    @Test
    void corruptSaveIsReplacedByTheBackupWhoseUndecodableItemIsSkipped() throws IOException {
        Console.capture(() -> server.join("bob"), "New sync started.");
        ServerPlayer bob = server.player("bob");
        bob.getInventory().setItem(0, new ItemStack("apple"));
        server.leave("bob");
        // Reads the saved .dat with no size limit, appends a string tag that is not an item entry,
        // and writes the result as the backup.
        CompoundTag data = NbtIo.readCompressed(new ByteArrayInputStream(Files.readAllBytes(file(bob, ".dat"))), NbtAccounter.unlimitedHeap());
        ((ListTag) data.get("Inventory")).add(new StringTag("removed_mod:item"));
        try (OutputStream out = Files.newOutputStream(file(bob, ".bk"))) {
            NbtIo.writeCompressed(data, out);
        }
        // The main file becomes unreadable, so the join has to fall back to .bk.
        Files.writeString(file(bob, ".dat"), "not a tag file");
        bob.getInventory().setItem(0, new ItemStack("dirt"));

        Console.capture(() -> server.join("bob"), "Data was restored from backup (.bk).");
        // The apple comes back, so the bad entry was skipped rather than failing the whole
        // restore.
        assertEquals(new ItemStack("apple"), bob.getInventory().getItem(0));
    }

    @Test
    void disabledSyncReadsAndWritesNothing() throws IOException {
        Console.capture(() -> server.join("carol"), "New sync started.");
        ServerPlayer carol = server.player("carol");
        carol.getInventory().setItem(0, new ItemStack("apple"));
        server.leave("carol");
        byte[] saved = Files.readAllBytes(file(carol, ".dat"));
        // Sync is switched off while the same server keeps running, so the setting must be read
        // again after start.
        Console.config(false, sync);
        try {
            carol.getInventory().setItem(0, new ItemStack("dirt"));
            // With sync off, the join prints the first-sync message yet leaves the local dirt in
            // place.
            Console.capture(() -> server.join("carol"), "No data found. New sync started.");
            assertEquals(new ItemStack("dirt"), carol.getInventory().getItem(0));
            server.leave("carol");
            assertArrayEquals(saved, Files.readAllBytes(file(carol, ".dat")));
            assertFalse(Files.exists(file(carol, ".bk")));
        } finally {
            // Sync is switched back on even on failure, because the other tests share this server.
            Console.config(true, sync);
        }
    }
}
