// Stand-in for Minecraft's ValueOutput: named lists of values that a codec encodes.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    <T> TypedOutputList<T> list(String name, Codec<T> codec);

    interface TypedOutputList<T> {
        void add(T value);
    }
}
