// Stand-in for Minecraft's server player. Its UUID comes from its name, so a name keeps its UUID
// across runs; messages to it are printed.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    private final Component name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();

    public ServerPlayer(String name) {
        this.name = Component.literal(name);
        // Minecraft's offline-mode UUID hashes "OfflinePlayer:" plus the name, so these UUIDs
        // differ from a real offline server's.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return name;
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[to " + name.getString() + "] " + message.getString());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChest;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(Inventory.GRID_SIZE + slot.ordinal(), stack);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(Inventory.GRID_SIZE + slot.ordinal());
    }
}
