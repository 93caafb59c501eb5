// Stand-in for Minecraft's player inventory: slots 0-35 are the grid, 36-39 the armour from feet to
// head, 40 the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.storage.ValueInput;

public class Inventory extends SimpleContainer {
    public static final int GRID_SIZE = 36;

    public Inventory() {
        super(GRID_SIZE + 5);
    }

    public void load(ValueInput.TypedInputList<ItemStackWithSlot> list) {
        for (ItemStackWithSlot item : list) {
            if (item.slot() < GRID_SIZE) setItem(item.slot(), item.stack());
        }
    }
}
