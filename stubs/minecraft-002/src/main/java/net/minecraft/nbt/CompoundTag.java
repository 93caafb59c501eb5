// Stand-in for Minecraft's compound tag: tags by name.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /**
     * Only a ByteTag counts here; Minecraft also reads other numeric tags.
     */
    public Optional<Boolean> getBoolean(String key) {
        return tags.get(key) instanceof ByteTag tag ? Optional.of(tag.value() != 0) : Optional.empty();
    }

    public void putBoolean(String key, boolean value) {
        put(key, new ByteTag((byte) (value ? 1 : 0)));
    }
}
