// Stand-in for Minecraft's server player. Its UUID comes from its name, so a name keeps its UUID
// across runs; chat messages to it are printed.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_3222 {
    private final class_2561 name;
    private final UUID uuid;
    private final class_1661 inventory = new class_1661();
    private final class_1730 enderChest = new class_1730();

    public class_3222(String name) {
        this.name = class_2561.method_30163(name);
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return name;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[to " + name.getString() + "] " + message.getString());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }
}
