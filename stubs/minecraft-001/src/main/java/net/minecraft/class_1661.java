// Stand-in for Minecraft's player inventory: 36 slots.
package net.minecraft;

public class class_1661 extends class_1277 {
    public class_1661() {
        super(36);
    }

    public class_2499 method_7384(class_2499 list) {
        return write(list);
    }

    public void method_7397(class_2499 list) {
        read(list);
    }

    /**
     * Empty here; Minecraft's version increments the inventory's change count.
     */
    public void method_5431() {
    }
}
