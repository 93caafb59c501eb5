// Stand-in for Minecraft's byte tag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
}
