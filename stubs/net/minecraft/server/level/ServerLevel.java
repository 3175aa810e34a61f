// Minecraft stand-in.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ServerLevel extends Level implements WorldGenLevel {
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final int minBuildHeight, seaLevel;
    private final Function<BlockPos, Holder<Biome>> biomes;

    public ServerLevel(int minBuildHeight, int seaLevel, Function<BlockPos, Holder<Biome>> biomes) {
        super(false);
        this.minBuildHeight = minBuildHeight;
        this.seaLevel = seaLevel;
        this.biomes = biomes;
    }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState()); }
    public Holder<Biome> getBiome(BlockPos pos) { return biomes.apply(pos); }
    public ChunkAccess getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new ChunkAccess(this)); }
    public int getMinBuildHeight() { return minBuildHeight; }
    public int getSeaLevel() { return seaLevel; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public StructureManager structureManager() { return new StructureManager(this); }

    /**
     * Writes at any y and ignores minBuildHeight, where Minecraft's setBlock returns false outside
     * the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        blocks.put(pos.asLong(), state);
        if (!old.is(state.getBlock())) {
            state.onPlace(this, pos, old, false);
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.relative(direction);
                // The state updateShape returns is dropped, so neighbors never change here;
                // Minecraft places it in the neighbor.
                getBlockState(neighbor).updateShape(direction.getOpposite(), state, this, neighbor, pos);
            }
        }
        return true;
    }
}
