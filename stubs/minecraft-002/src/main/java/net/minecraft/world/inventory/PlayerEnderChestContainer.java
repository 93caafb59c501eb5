// Stand-in for Minecraft's ender chest of a player: 27 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() {
        super(27);
    }

    public void fromSlots(ValueInput.TypedInputList<ItemStackWithSlot> list) {
        clearContent();
        for (ItemStackWithSlot item : list) {
            // A negative slot throws here; Minecraft's version skips any slot outside the
            // container.
            if (item.slot() < getContainerSize()) setItem(item.slot(), item.stack());
        }
    }

    public void storeAsSlots(ValueOutput.TypedOutputList<ItemStackWithSlot> output) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (!getItem(slot).isEmpty()) output.add(new ItemStackWithSlot(slot, getItem(slot)));
        }
    }
}
