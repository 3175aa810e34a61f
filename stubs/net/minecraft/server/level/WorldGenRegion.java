// Minecraft stand-in.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) { return level.getBiome(new BlockPos(x << 2, y << 2, z << 2)); }
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    /**
     * Writes straight to the level for any chunk, where Minecraft's region only covers the chunks
     * it was built around.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return level.setBlock(pos, state, flags); }
    public boolean isClientSide() { return false; }
    public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
    public ChunkAccess getChunk(int x, int z) { return level.getChunk(x, z); }
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public int getSeaLevel() { return level.getSeaLevel(); }
}
