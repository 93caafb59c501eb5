// Stand-in for Minecraft's simple inventory: slots holding an item id, null when empty. A slot is
// stored as a compound with "Slot" and "id".
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class class_1277 {
    private final String[] items;

    class_1277(int size) {
        items = new String[size];
    }

    public void method_5448() {
        Arrays.fill(items, null);
    }

    /**
     * An empty slot gives null here, not Minecraft's empty item stack, and an out-of-range slot
     * throws instead of giving that empty stack.
     */
    public String method_5438(int slot) {
        return items[slot];
    }

    public void method_5447(int slot, String item) {
        items[slot] = item;
    }

    class_2499 write(class_2499 list) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                class_2487 entry = new class_2487();
                entry.method_10566("Slot", (byte) slot);
                entry.method_10566("id", items[slot]);
                list.add(entry);
            }
        }
        return list;
    }

    void read(class_2499 list) {
        method_5448();
        for (Object tag : list) {
            class_2487 entry = (class_2487) tag;
            int slot = (Byte) entry.tags.get("Slot");
            if (slot >= 0 && slot < items.length) {
                items[slot] = (String) entry.tags.get("id");
            }
        }
    }

    @Override
    public String toString() {
        return IntStream.range(0, items.length).filter(slot -> items[slot] != null)
                .mapToObj(slot -> slot + "=" + items[slot]).collect(Collectors.joining(" ", "[", "]"));
    }
}
