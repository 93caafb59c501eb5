// Stand-in for Minecraft's ValueInputContextHelper: the ops that codecs read tags with.
package net.minecraft.world.level.storage;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.Tag;

public record ValueInputContextHelper(RegistryAccess registries, DynamicOps<Tag> ops) {
}
