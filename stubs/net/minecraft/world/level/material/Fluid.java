// Minecraft stand-in.
package net.minecraft.world.level.material;

public record Fluid(net.minecraft.tags.TagKey<Fluid> tag, boolean source) {
}
