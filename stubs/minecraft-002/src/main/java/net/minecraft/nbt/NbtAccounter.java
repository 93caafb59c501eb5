// Stand-in for Minecraft's NbtAccounter; the stand-in reader sets no size limit.
package net.minecraft.nbt;

public final class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
