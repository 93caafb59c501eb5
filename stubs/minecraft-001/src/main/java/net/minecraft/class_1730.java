// Stand-in for Minecraft's ender chest inventory: 27 slots.
package net.minecraft;

public class class_1730 extends class_1277 {
    public class_1730() {
        super(27);
    }

    public class_2499 method_7660() {
        return write(new class_2499());
    }

    public void method_7659(class_2499 list) {
        read(list);
    }
}
