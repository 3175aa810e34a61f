// Minecraft stand-in.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.shorts.ShortList;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.*;

public record ChunkAccess(LevelAccessor level, ShortList[] getPostProcessing, Map<Structure, LongSet> getAllReferences, Map<Structure, StructureStart> getAllStarts) {
    /**
     * Always 24 post-processing slots, where Minecraft sizes the array by the level's section
     * count.
     */
    public ChunkAccess(LevelAccessor level) { this(level, new ShortList[24], new HashMap<>(), new HashMap<>()); }

    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public Holder<Biome> getNoiseBiome(int x, int y, int z) { return level.getBiome(new BlockPos(x << 2, y << 2, z << 2)); }
}
