// Minecraft stand-in.
package net.minecraft.world.level.levelgen.structure;

public record StructurePiece(BoundingBox getBoundingBox) {
}
