// Stand-in for Minecraft's compound tag: named tags, where a list has type id 9 and a compound 10.
package net.minecraft;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements Serializable {
    final Map<String, Object> tags = new LinkedHashMap<>();

    static int typeOf(Object tag) {
        // Every other tag gets 0 here; Minecraft gives each kind of tag its own id.
        return tag instanceof class_2499 ? 9 : tag instanceof class_2487 ? 10 : 0;
    }

    public boolean method_10573(String key, int type) {
        return typeOf(tags.get(key)) == type;
    }

    public class_2499 method_10554(String key, int elementType) {
        if (tags.get(key) instanceof class_2499 list && list.stream().allMatch(tag -> typeOf(tag) == elementType)) {
            return list;
        }
        return new class_2499();
    }

    public Object method_10566(String key, Object tag) {
        return tags.put(key, tag);
    }
}
