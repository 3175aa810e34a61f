/*
 * Deferred register for world-gen features, holding one entry, fill_in_bubbles_with_water, which
 * takes no configuration; its supplier builds the feature only once SelnoLio has attached FEATURES
 * to the mod bus and the registration event fires.
 */
package com.selnolio.server.level.feature;

import com.selnolio.SelnoLio;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ACFeatureRegistry {
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, SelnoLio.MODID);

    public static final DeferredHolder<Feature<?>, FillInBubblesWithWaterFeature> FILL_IN_BUBBLES_WITH_WATER = FEATURES.register("fill_in_bubbles_with_water", () -> new FillInBubblesWithWaterFeature(NoneFeatureConfiguration.CODEC));
}
