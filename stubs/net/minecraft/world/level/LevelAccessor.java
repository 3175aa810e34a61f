// Minecraft stand-in.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface LevelAccessor {
    BlockState getBlockState(BlockPos pos);
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean isClientSide();
    Holder<Biome> getBiome(BlockPos pos);
    ChunkAccess getChunk(int x, int z);
    int getMinBuildHeight();

    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /**
     * Ignores drop and always places air, where Minecraft leaves the block's fluid behind and does
     * nothing for air.
     */
    default boolean destroyBlock(BlockPos pos, boolean drop) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
}
