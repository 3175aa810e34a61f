// Minecraft stand-in.
package net.minecraft.world.level.levelgen.structure;

public record StructureStart(java.util.List<StructurePiece> getPieces) {
}
