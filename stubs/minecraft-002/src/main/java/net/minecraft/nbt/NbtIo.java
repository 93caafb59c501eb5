// Stand-in for Minecraft's tag file I/O: a compound tag as a Java object stream inside GZIP.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        ObjectOutputStream objects = new ObjectOutputStream(gzip);
        objects.writeObject(tag);
        objects.flush();
        gzip.finish();
    }

    /**
     * The accounter is never consulted here, so even a limited one sets no cap, unlike Minecraft.
     */
    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        try {
            return (CompoundTag) new ObjectInputStream(new GZIPInputStream(in)).readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a compound tag file", e);
        }
    }
}
