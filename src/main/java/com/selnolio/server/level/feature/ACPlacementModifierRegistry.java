/*
 * Deferred register for placement modifier types, holding one entry, stored_biome_filter, whose
 * type is a lambda returning StoredBiomeFilter.CODEC; Example decodes that codec to get the filter
 * and checks that its type() is this holder's value.
 */
package com.selnolio.server.level.feature;

import com.selnolio.SelnoLio;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ACPlacementModifierRegistry {
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIERS = DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, SelnoLio.MODID);

    public static final DeferredHolder<PlacementModifierType<?>, PlacementModifierType<StoredBiomeFilter>> STORED_BIOME_FILTER = PLACEMENT_MODIFIERS.register("stored_biome_filter", () -> () -> StoredBiomeFilter.CODEC);
}
