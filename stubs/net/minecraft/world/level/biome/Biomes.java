// Minecraft stand-in.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public class Biomes {
    public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("deep_frozen_ocean"));
}
