// Stand-in for Minecraft's TagValueOutput: builds a compound tag holding each list under its name.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final Map<String, Supplier<DataResult<Tag>>> lists = new LinkedHashMap<>();

    private TagValueOutput() {
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        return new TagValueOutput();
    }

    @Override
    public <T> TypedOutputList<T> list(String name, Codec<T> codec) {
        List<T> values = new ArrayList<>();
        // Encoding waits for buildResult, and a list that fails to encode is dropped unreported;
        // Minecraft encodes each added value at once and reports failures.
        lists.put(name, () -> codec.listOf().encodeStart(NbtOps.INSTANCE, values));
        return values::add;
    }

    public CompoundTag buildResult() {
        CompoundTag result = new CompoundTag();
        lists.forEach((name, list) -> list.get().result().ifPresent(tag -> result.put(name, tag)));
        return result;
    }
}
