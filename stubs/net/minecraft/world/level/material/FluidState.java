// Minecraft stand-in.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid fluid) {
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(Fluid other) { return fluid == other; }
    /**
     * One tag per fluid here; Minecraft fluids can have several.
     */
    public boolean is(TagKey<Fluid> tag) { return tag.equals(fluid.tag()); }
    public boolean isSource() { return fluid.source(); }
}
