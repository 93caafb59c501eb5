// Stand-in for Minecraft's NbtOps: codecs read and write tags through it.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag createString(String value) {
        return new StringTag(value);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag tag ? DataResult.success(tag.value()) : DataResult.error("Not a string: " + input);
    }

    @Override
    public Tag createByte(byte value) {
        return new ByteTag(value);
    }

    /**
     * Only a ByteTag yields a number here; Minecraft's NbtOps accepts every numeric tag.
     */
    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof ByteTag tag ? DataResult.success(tag.value()) : DataResult.error("Not a number: " + input);
    }

    @Override
    public Tag createList(Stream<Tag> elements) {
        return elements.collect(Collectors.toCollection(ListTag::new));
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error("Not a list: " + input);
    }

    @Override
    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag compound = new CompoundTag();
        compound.tags.putAll(entries);
        return compound;
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag compound ? DataResult.success(compound.tags) : DataResult.error("Not a compound: " + input);
    }
}
