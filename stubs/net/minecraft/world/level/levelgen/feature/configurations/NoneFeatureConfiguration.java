// Minecraft stand-in.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public class NoneFeatureConfiguration {
    /**
     * Has no shared INSTANCE, unlike Minecraft's class.
     */
    public static final Codec<NoneFeatureConfiguration> CODEC = Codec.unit(new NoneFeatureConfiguration());
}
