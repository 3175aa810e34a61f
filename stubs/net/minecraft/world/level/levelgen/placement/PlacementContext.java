// Minecraft stand-in.
package net.minecraft.world.level.levelgen.placement;

public record PlacementContext(net.minecraft.world.level.WorldGenLevel getLevel) {
}
