// Minecraft stand-in.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

/**
 * Lacks Minecraft's FLOWING_LAVA.
 */
public class Fluids {
    public static final Fluid EMPTY = new Fluid(null, false);
    public static final Fluid WATER = new Fluid(FluidTags.WATER, true);
    public static final Fluid FLOWING_WATER = new Fluid(FluidTags.WATER, false);
    public static final Fluid LAVA = new Fluid(FluidTags.LAVA, true);
}
