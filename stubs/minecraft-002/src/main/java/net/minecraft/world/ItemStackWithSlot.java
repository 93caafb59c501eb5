// Stand-in for Minecraft's ItemStackWithSlot; CODEC stores it as a map of "Slot" and "id".
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    /**
     * Only the item id is stored; Minecraft's codec also writes the stack's count and components.
     */
    public static final Codec<ItemStackWithSlot> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStackWithSlot input) {
            return DataResult.success(ops.createMap(Map.of(
                    "Slot", ops.createByte((byte) input.slot()), "id", ops.createString(input.stack().id()))));
        }

        @Override
        public <T> DataResult<ItemStackWithSlot> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> ops.getNumberValue(map.get("Slot")).flatMap(slot ->
                    ops.getStringValue(map.get("id")).map(id -> new ItemStackWithSlot(slot.intValue(), new ItemStack(id)))));
        }
    };
}
