// Minecraft stand-in.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

public interface PlacementModifierType<P> {
    MapCodec<P> codec();
}
