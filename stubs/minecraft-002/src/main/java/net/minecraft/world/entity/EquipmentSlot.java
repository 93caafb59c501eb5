// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    FEET, LEGS, CHEST, HEAD, OFFHAND;

    public int getIndex() {
        return ordinal();
    }
}
