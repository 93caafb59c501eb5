// Stand-in for Minecraft's tag: any value that a tag file holds.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
