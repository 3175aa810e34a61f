/*
 * Reshapes world-gen water in the Abyssal Chasm biome. place works on the origin's 16×16 chunk
 * column, from one block above the minimum build height to one below sea level, and flood-fills
 * air, lava and flowing water so that lava becomes tuff and the rest becomes still water.
 * fillSealedWater instead plugs water or air pockets that are not connected to the box's top layer
 * with tuff, and scanNeedsSweep reports whether a box holds anything that such a pass would act
 * on. Each pass keeps its own visited set and a per-chunk cache of the bounding boxes of skipped
 * structures, and checks the biome at every cell before writing.
 */
package com.selnolio.server.level.feature;

import com.selnolio.server.level.biome.ACBiomeRegistry;
import com.selnolio.server.misc.ACTagRegistry;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.shorts.ShortList;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class FillInBubblesWithWaterFeature extends Feature<NoneFeatureConfiguration> {
    public FillInBubblesWithWaterFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        // Rounding to section coordinates snaps the box to the chunk that holds the origin: for
        // example, x = -5 gives section -1, so minX is -16 and maxX is -1.
        int minX = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(context.origin().getX()));
        int minZ = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(context.origin().getZ()));
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        int minY = level.getMinBuildHeight() + 1;
        int maxY = level.getSeaLevel() - 1;
        // If sea level is less than two blocks above minY the box would be empty or a single
        // layer, so nothing is changed and false is returned.
        if (maxY <= minY) {
            return false;
        }
        // The skip set is read from the structure registry once here and passed in, so the flood
        // does not look it up again.
        flood(level, minX, minZ, maxX, maxZ, minY, maxY, getSkipStructures(level));

        // Runs after the flood and empties every post-processing list of the origin's chunk, so
        // the positions queued in that chunk are not post-processed later.
        clearPostProcessing(level.getChunk(context.origin()));

        return true;
    }

    /**
     * Tolerates a null chunk, null lists and any exception, so clearing can never abort feature
     * placement.
     */
    public static void clearPostProcessing(ChunkAccess chunkAccess) {
        if (chunkAccess == null) return;
        try {
            ShortList[] shortLists = chunkAccess.getPostProcessing();
            if (shortLists != null) {
                for (ShortList list : shortLists) {
                    if (list != null) {
                        list.clear();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null override makes floodAndIsolated load the skip set from the structure tag itself.
     */
    public static int flood(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        return floodAndIsolated(level, minX, minZ, maxX, maxZ, minY, maxY, false, null);
    }

    public static int flood(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY, Set<Structure> skipStructures) {
        return floodAndIsolated(level, minX, minZ, maxX, maxZ, minY, maxY, false, skipStructures);
    }

    /**
     * Isolated mode starts a fill only from cells that pass isIsolatedAir; the cells the fill
     * reaches from there are not held to that test.
     */
    public static int floodIsolated(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        return floodAndIsolated(level, minX, minZ, maxX, maxZ, minY, maxY, true, null);
    }

    /**
     * Fills enclosed pockets in the Abyssal Chasm with tuff.
     *
     * The first step flood-fills the water that is connected to the top layer (maxY).
     * The second step replaces every water or air cell below it that was not reached
     * and is not inside a skipped structure with tuff.
     */
    public static int fillSealedWater(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        // Uses the structure tag's skip set, which is empty if the registry or tag can't be
        // resolved, so that no area is excluded.
        return fillSealedWater(level, minX, minZ, maxX, maxZ, minY, maxY, getSkipStructures(level));
    }

    public static int fillSealedWater(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY, Set<Structure> skipStructures) {
        int replaced = 0;
        // Holds packed BlockPos longs; the loop below adds non-water neighbours as well as water,
        // so any cell touching connected water is also left alone by the tuff pass.
        Set<Long> connected = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        StructureManager structureManager = getStructureManager(level);
        Map<Long, List<BoundingBox>> structureBoxes = new HashMap<>();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                BlockPos top = new BlockPos(x, maxY, z);
                // Seeds the search with every water cell on the top layer; add returning false
                // stops duplicate seeds.
                if (isWater(level.getBlockState(top)) && connected.add(BlockPos.asLong(x, maxY, z))) {
                    queue.add(top);
                }
            }
        }

        // Breadth-first search over the six face neighbours, clipped to the box; only water cells
        // are queued, so the search spreads through water alone.
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            for (Direction direction : Direction.values()) {
                int nx = pos.getX() + direction.getStepX();
                int ny = pos.getY() + direction.getStepY();
                int nz = pos.getZ() + direction.getStepZ();
                if (nx < minX || nx > maxX || nz < minZ || nz > maxZ || ny < minY || ny > maxY) {
                    continue;
                }
                long key = BlockPos.asLong(nx, ny, nz);
                if (!connected.add(key)) {
                    continue;
                }
                mutable.set(nx, ny, nz);
                if (isWater(level.getBlockState(mutable))) {
                    queue.add(new BlockPos(nx, ny, nz));
                }
            }
        }

        // Starts one layer below maxY, so the top layer is never replaced.
        for (int y = maxY - 1; y >= minY; y--) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    long key = BlockPos.asLong(x, y, z);
                    if (connected.contains(key)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(mutable.set(x, y, z));
                    // Only water (including bubble columns) and air are candidates; every other
                    // block stays.
                    if (!isWater(state) && !state.isAir()) {
                        continue;
                    }
                    // Cells that hold a block entity are kept.
                    if (state.hasBlockEntity()) {
                        continue;
                    }
                    // The cheap set lookup runs first; the structure and biome checks, which may
                    // read registries and chunks, run only on cells that are still candidates.
                    if (isInsideStructure(level, mutable, structureManager, skipStructures, structureBoxes)) {
                        continue;
                    }
                    // Only pockets inside the Abyssal Chasm are filled.
                    if (!isAbyssalChasm(level, mutable)) {
                        continue;
                    }
                    // Sealed pockets are plugged with tuff.
                    setQuiet(level, mutable, Blocks.TUFF.defaultBlockState());
                    replaced++;
                }
            }
        }
        return replaced;
    }

    public static boolean scanNeedsSweep(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // Returns true on the first air, obsidian, lava or non-source fluid cell it finds,
        // scanning top-down; a box made only of other blocks and still non-lava fluid yields
        // false.
        for (int y = maxY; y >= minY; y--) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutable.set(x, y, z);
                    BlockState state = level.getBlockState(mutable);
                    if (state.isAir()) {
                        return true;
                    }
                    if (state.is(Blocks.OBSIDIAN)) {
                        return true;
                    }
                    var fluid = state.getFluidState();
                    if (!fluid.isEmpty() && (fluid.is(FluidTags.LAVA) || !fluid.isSource())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fluids.WATER is the still-water type, so flowing water fails this test, while bubble columns
     * and waterlogged blocks pass it.
     */
    private static boolean isWater(BlockState state) {
        if (state.is(Blocks.BUBBLE_COLUMN)) return true;
        FluidState fluidState = state.getFluidState();
        return !fluidState.isEmpty() && fluidState.is(Fluids.WATER);
    }

    private static boolean isAbyssalChasm(LevelAccessor level, BlockPos pos) {
        if (level instanceof WorldGenRegion region) {
            // During generation the biome is read straight from the noise at quart coordinates: x
            // = 37 gives quart 9, because 37 >> 2 is 9.
            return region.getUncachedNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2).is(ACBiomeRegistry.ABYSSAL_CHASM);
        } else {
            return level.getBiome(pos).is(ACBiomeRegistry.ABYSSAL_CHASM);
        }
    }

    /**
     * Scans the box from the top down; each unvisited replaceable cell that passes the isolation,
     * structure and biome checks seeds a breadth-first fill over its replaceable neighbours.
     */
    private static int floodAndIsolated(LevelAccessor level, int minX, int minZ, int maxX, int maxZ, int minY, int maxY, boolean isolatedOnly, Set<Structure> skipStructuresOverride) {
        int replaced = 0;
        StructureManager structureManager = getStructureManager(level);
        Set<Structure> skipStructures = skipStructuresOverride != null ? skipStructuresOverride : getSkipStructures(level);
        Map<Long, List<BoundingBox>> structureBoxes = new HashMap<>();
        Set<Long> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int y = maxY; y >= minY; y--) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    long key = BlockPos.asLong(x, y, z);
                    if (visited.contains(key)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(mutable.set(x, y, z));
                    if (!isReplaceable(state)) {
                        continue;
                    }
                    if (isolatedOnly && !isIsolatedAir(level, mutable, minX, minZ, maxX, maxZ, minY, maxY)) {
                        continue;
                    }
                    if (isInsideStructure(level, mutable, structureManager, skipStructures, structureBoxes)) {
                        continue;
                    }
                    if (!isAbyssalChasm(level, mutable)) {
                        continue;
                    }
                    queue.clear();
                    queue.add(new BlockPos(x, y, z));
                    visited.add(key);
                    while (!queue.isEmpty()) {
                        BlockPos pos = queue.poll();
                        BlockState currentState = level.getBlockState(pos);
                        // Each dequeued cell is checked for biome again, because the neighbours
                        // were queued without a biome check; a cell that fails is not written and
                        // its neighbours are not explored.
                        if (!isAbyssalChasm(level, pos)) {
                            continue;
                        }
                        // Lava, whether still or flowing, becomes tuff; air and flowing water
                        // become still water.
                        if (!currentState.getFluidState().isEmpty() && currentState.getFluidState().is(FluidTags.LAVA)) {
                            // Lava becomes tuff instead of water.
                            setQuiet(level, pos, Blocks.TUFF.defaultBlockState());
                        } else {
                            setQuiet(level, pos, Blocks.WATER.defaultBlockState());
                        }
                        replaced++;
                        for (Direction direction : Direction.values()) {
                            int nx = pos.getX() + direction.getStepX();
                            int ny = pos.getY() + direction.getStepY();
                            int nz = pos.getZ() + direction.getStepZ();
                            if (nx < minX || nx > maxX || nz < minZ || nz > maxZ || ny < minY || ny > maxY) {
                                continue;
                            }
                            long nextKey = BlockPos.asLong(nx, ny, nz);
                            // Neighbours are marked visited before the replaceable check, so a
                            // rejected cell is not tested again, either as a neighbour or as a
                            // later seed.
                            if (!visited.add(nextKey)) {
                                continue;
                            }
                            BlockState next = level.getBlockState(mutable.set(nx, ny, nz));
                            if (!isReplaceable(next)) {
                                continue;
                            }
                            if (isInsideStructure(level, mutable, structureManager, skipStructures, structureBoxes)) {
                                continue;
                            }
                            queue.add(new BlockPos(nx, ny, nz));
                        }
                    }
                }
            }
        }
        return replaced;
    }

    /**
     * A WorldGenRegion gets a manager scoped to that region and a ServerLevel gets its own; any
     * other level or any exception yields null, and null turns off structure skipping.
     */
    private static StructureManager getStructureManager(LevelAccessor level) {
        try {
            if (level instanceof WorldGenRegion region) {
                return region.getLevel().structureManager().forWorldGenRegion(region);
            }
            if (!(level instanceof ServerLevel serverLevel)) {
                return null;
            }
            return serverLevel.structureManager();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects the structures in the WATER_FILL_SKIPS tag; a missing registry, a missing tag or an
     * exception leaves the set empty.
     */
    private static Set<Structure> getSkipStructures(LevelAccessor level) {
        Set<Structure> structures = new HashSet<>();
        try {
            Registry<Structure> registry = null;
            if (level instanceof WorldGenRegion region) {
                registry = region.getLevel().registryAccess().registry(Registries.STRUCTURE).orElse(null);
            } else if (level instanceof ServerLevel serverLevel) {
                registry = serverLevel.registryAccess().registry(Registries.STRUCTURE).orElse(null);
            }
            if (registry != null) {
                registry.getTag(ACTagRegistry.WATER_FILL_SKIPS).ifPresent(tag -> {
                    for (Holder<Structure> holder : tag) {
                        structures.add(holder.value());
                    }
                });
            }
        } catch (Exception ignored) {
        }
        return structures;
    }

    private static boolean isInsideStructure(LevelAccessor level, BlockPos pos, StructureManager structureManager, Set<Structure> skipStructures, Map<Long, List<BoundingBox>> structureBoxes) {
        // With no manager or an empty skip set, no cell counts as inside a structure.
        if (structureManager == null || skipStructures.isEmpty()) {
            return false;
        }
        // Arithmetic shifts map negative coordinates to the right chunk: x = -1 gives chunk -1.
        long chunkKey = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
        // Boxes are computed once per chunk for each call and reused for every cell in that chunk.
        List<BoundingBox> boxes = structureBoxes.computeIfAbsent(chunkKey, k -> getStructureBoxes(level, pos.getX() >> 4, pos.getZ() >> 4, structureManager, skipStructures));
        for (BoundingBox box : boxes) {
            if (box.isInside(pos)) {
                return true;
            }
        }
        return false;
    }

    private static List<BoundingBox> getStructureBoxes(LevelAccessor level, int chunkX, int chunkZ, StructureManager structureManager, Set<Structure> skipStructures) {
        List<BoundingBox> boxes = new ArrayList<>();
        try {
            int minX = chunkX << 4;
            int maxX = minX + 15;
            int minZ = chunkZ << 4;
            int maxZ = minZ + 15;
            // Only starts whose structure is in the skip set are listed; their pieces are kept if
            // they overlap the chunk's XZ footprint, and height is tested later through isInside.
            for (StructureStart start : structureManager.startsForStructure(new ChunkPos(chunkX, chunkZ), skipStructures::contains)) {
                for (StructurePiece piece : start.getPieces()) {
                    BoundingBox box = piece.getBoundingBox();
                    if (box.maxX() >= minX && box.minX() <= maxX && box.maxZ() >= minZ && box.minZ() <= maxZ) {
                        boxes.add(box);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return boxes;
    }

    public static void setQuiet(LevelAccessor level, BlockPos pos, BlockState state) {
        // On a live server the change is sent to clients with UPDATE_KNOWN_SHAPE, which skips
        // neighbour shape updates; in other levels flag 0 sends no updates at all.
        if (level instanceof ServerLevel) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        } else {
            level.setBlock(pos, state, 0);
        }
    }

    private static boolean isIsolatedAir(LevelAccessor level, BlockPos pos, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        BlockState state = level.getBlockState(pos);
        if (!isReplaceable(state)) {
            return false;
        }
        int waterNeighbors = 0;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // Counts the face neighbours inside the box that are bubble columns or still water;
        // neighbours outside the box never count.
        for (Direction direction : Direction.values()) {
            int nx = pos.getX() + direction.getStepX();
            int ny = pos.getY() + direction.getStepY();
            int nz = pos.getZ() + direction.getStepZ();
            if (nx < minX || nx > maxX || nz < minZ || nz > maxZ || ny < minY || ny > maxY) {
                continue;
            }
            mutable.set(nx, ny, nz);
            BlockState neighbor = level.getBlockState(mutable);
            if (neighbor.is(Blocks.BUBBLE_COLUMN) || (!neighbor.getFluidState().isEmpty() && neighbor.getFluidState().is(Fluids.WATER))) {
                waterNeighbors++;
            }
        }
        // Lava needs one water neighbour, other cells need four, so a corner cell of the box,
        // which has only three neighbours inside it, can qualify only when it is lava.
        if (!state.getFluidState().isEmpty() && state.getFluidState().is(FluidTags.LAVA)) {
            return waterNeighbors >= 1;
        }
        return waterNeighbors >= 4;
    }

    private static boolean isReplaceable(BlockState state) {
        // Bubble columns are checked first because they carry a water fluid state, and this keeps
        // them from being replaced.
        if (state.is(Blocks.BUBBLE_COLUMN)) {
            return false;
        }
        if (state.isAir()) {
            return true;
        }
        FluidState fluidState = state.getFluidState();
        if (!fluidState.isEmpty() && fluidState.is(FluidTags.LAVA)) {
            return true;
        }
        // Still water is not replaceable; only flowing water is, along with air and lava.
        return !fluidState.isEmpty() && fluidState.is(FluidTags.WATER) && !fluidState.isSource();
    }
}
