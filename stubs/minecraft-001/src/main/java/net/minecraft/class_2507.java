// Stand-in for Minecraft's tag file I/O: a compound tag as a Java object stream inside GZIP.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    public static void method_10634(class_2487 compound, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        ObjectOutputStream objects = new ObjectOutputStream(gzip);
        objects.writeObject(compound);
        objects.flush();
        // The caller's stream is left open here; Minecraft's version closes it when done.
        gzip.finish();
    }

    public static class_2487 method_10629(InputStream in) throws IOException {
        try {
            return (class_2487) new ObjectInputStream(new GZIPInputStream(in)).readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a compound tag file", e);
        }
    }
}
