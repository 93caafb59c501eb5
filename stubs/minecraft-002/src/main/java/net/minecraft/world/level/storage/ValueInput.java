// Stand-in for Minecraft's ValueInput: only its typed list of decoded values.
package net.minecraft.world.level.storage;

import java.util.stream.Stream;

public interface ValueInput {
    interface TypedInputList<T> extends Iterable<T> {
        boolean isEmpty();

        Stream<T> stream();
    }
}
