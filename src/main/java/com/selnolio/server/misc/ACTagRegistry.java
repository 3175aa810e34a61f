/*
 * Structure tag selnolio:water_fill_skips; Example binds a structure to it, and the tests expect
 * air inside that structure's box to survive place.
 */
package com.selnolio.server.misc;

import com.selnolio.SelnoLio;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ACTagRegistry {
    public static final TagKey<Structure> WATER_FILL_SKIPS = TagKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath(SelnoLio.MODID, "water_fill_skips"));
}
