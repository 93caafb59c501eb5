// Stand-in for Minecraft's item stack: an item id, empty for no item.
package net.minecraft.world.item;

public record ItemStack(String id) {
    public static final ItemStack EMPTY = new ItemStack("");

    public boolean isEmpty() {
        return id.isEmpty();
    }
}
