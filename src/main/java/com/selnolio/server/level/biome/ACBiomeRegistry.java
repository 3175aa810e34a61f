/*
 * Key for the selnolio:abyssal_chasm biome; creating it registers nothing, and Example builds the
 * chasm's biome holder from it.
 */
package com.selnolio.server.level.biome;

import com.selnolio.SelnoLio;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class ACBiomeRegistry {
    public static final ResourceKey<Biome> ABYSSAL_CHASM = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath(SelnoLio.MODID, "abyssal_chasm"));
}
