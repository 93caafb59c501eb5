// Stand-in for Minecraft's registry access; the stand-in's items need no registry.
package net.minecraft.core;

public interface RegistryAccess {
    interface Frozen extends RegistryAccess {
    }
}
