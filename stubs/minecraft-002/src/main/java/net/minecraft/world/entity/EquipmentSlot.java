// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    FEET, LEGS, CHEST, HEAD, OFFHAND;

    /** 0-3 for FEET to HEAD. */
    public int getIndex() {
        return ordinal();
    }
}
