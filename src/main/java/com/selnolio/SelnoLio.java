/*
 * Mod entry point: the loader constructs it with the mod event bus, and it attaches the feature
 * and placement-modifier deferred registers so their entries are created when the registration
 * event fires.
 */
package com.selnolio;

import com.selnolio.server.level.feature.ACFeatureRegistry;
import com.selnolio.server.level.feature.ACPlacementModifierRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SelnoLio.MODID)
public class SelnoLio {
    public static final String MODID = "selnolio";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public SelnoLio(IEventBus modEventBus) {
        ACFeatureRegistry.FEATURES.register(modEventBus);
        ACPlacementModifierRegistry.PLACEMENT_MODIFIERS.register(modEventBus);
    }
}
