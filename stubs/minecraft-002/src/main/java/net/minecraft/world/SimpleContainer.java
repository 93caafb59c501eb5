// Stand-in for Minecraft's SimpleContainer: a fixed number of item slots.
package net.minecraft.world;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        clearContent();
    }

    public int getContainerSize() {
        return items.length;
    }

    /**
     * A slot out of range throws here, where Minecraft's SimpleContainer returns an empty stack.
     */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public String toString() {
        return IntStream.range(0, items.length).filter(slot -> !items[slot].isEmpty())
                .mapToObj(slot -> slot + "=" + items[slot].id()).collect(Collectors.joining(" ", "[", "]"));
    }
}
