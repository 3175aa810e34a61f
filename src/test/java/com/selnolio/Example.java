/*
 * Boots the mod on a fresh event bus, builds a small in-memory level, and drives the feature and
 * the filter on it. The static block registers the mod's entries into REGISTRIES, and create lays
 * out biomes, a stone floor and structure data for each new level. The put, at and count helpers
 * write and read blocks, and the scenario methods set up layouts and run the code. main prints
 * what SelnoLioTest asserts.
 */
package com.selnolio;

import static com.selnolio.server.level.feature.FillInBubblesWithWaterFeature.*;

import com.selnolio.server.level.biome.ACBiomeRegistry;
import com.selnolio.server.level.feature.FillInBubblesWithWaterFeature;
import com.selnolio.server.misc.ACTagRegistry;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.*;
import java.util.stream.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.placement.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Plays the game's part, on a small world the tests use too. */
public class Example {
    /**
     * FLOWING_WATER is a separate state of the water block that holds the flowing fluid, so
     * comparisons tell it apart from WATER.
     */
    static final BlockState AIR = Blocks.AIR.defaultBlockState(), STONE = Blocks.STONE.defaultBlockState(), WATER = Blocks.WATER.defaultBlockState(),
            LAVA = Blocks.LAVA.defaultBlockState(), TUFF = Blocks.TUFF.defaultBlockState(), VINE = Blocks.VINE.defaultBlockState(),
            FLOWING_WATER = new BlockState(Blocks.WATER, Fluids.FLOWING_WATER);
    /** Air, lava, flowing water; air in the skipped box and in the ocean. */
    static final int[] BUBBLES = {1, 2, 1, 3, 2, 3, 5, 2, 5, 9, 2, 9, 13, 2, 13};

    /**
     * Each ServerLevel keeps its own RegistryAccess, so structures registered by create never land
     * here.
     */
    static final RegistryAccess REGISTRIES = new RegistryAccess();

    /** As NeoForge does: the mod bus, the mod, the registration event. */
    static {
        IEventBus bus = BusBuilder.builder().build();
        // The constructor attaches the deferred registers to bus, so only an event posted after it
        // fills REGISTRIES; in the reverse order, feature() and filter() would search empty
        // registries.
        new SelnoLio(bus);
        bus.post(new RegisterEvent(REGISTRIES));
    }

    static FillInBubblesWithWaterFeature feature() {
        // A missing id makes get return null, so the cast passes and the failure shows only at
        // first use.
        return (FillInBubblesWithWaterFeature) REGISTRIES.registry(Registries.FEATURE).orElseThrow().get(id("fill_in_bubbles_with_water"));
    }

    static PlacementFilter filter() {
        // Turns the registered modifier type into a filter by decoding its codec.
        return (PlacementFilter) REGISTRIES.registry(Registries.PLACEMENT_MODIFIER_TYPE).orElseThrow().get(id("stored_biome_filter")).codec().decode();
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("selnolio", path);
    }

    /** Chunks 0-3 along x: chasm to x 11, deep frozen ocean to 47, plains; the trench in 0, 1, 3. Chunk 0: stone to y 7, a skipped box at x, z 8-10, y 1-3. */
    static ServerLevel create(int seaLevel) {
        Holder<Biome> chasm = new Holder<>(ACBiomeRegistry.ABYSSAL_CHASM, null), ocean = new Holder<>(Biomes.DEEP_FROZEN_OCEAN, null),
                plains = new Holder<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")), null);
        ServerLevel level = new ServerLevel(0, seaLevel, pos -> pos.getX() < 12 ? chasm : pos.getX() < 48 ? ocean : plains);
        // The 2048 indices are eight 256-block layers, so stone fills y 0-7 of chunk 0, written
        // without neighbor shape updates.
        for (int i = 0; i < 2048; i++) {
            level.setBlock(inChunk0(i), STONE, Block.UPDATE_KNOWN_SHAPE);
        }
        Registry<Structure> structures = level.registryAccess().registry(Registries.STRUCTURE).orElseThrow();
        Structure trench = new Structure(), skipped = new Structure();
        structures.register(id("ocean_trench"), trench);
        // The skipped structure lives only in the tag, under a holder with a null key.
        structures.bindTag(ACTagRegistry.WATER_FILL_SKIPS, List.of(new Holder<>(null, skipped)));
        // A start plus a reference from chunk 0 to itself lets startsForStructure return this
        // start for chunk 0.
        level.getChunk(0, 0).getAllStarts().put(skipped, new StructureStart(List.of(new StructurePiece(new BoundingBox(8, 1, 8, 10, 3, 10)))));
        level.getChunk(0, 0).getAllReferences().put(skipped, LongSet.of(ChunkPos.asLong(0, 0)));
        // Trench chunks get references but no starts, so startsForStructure yields nothing for the
        // trench.
        for (int chunk : new int[] {0, 1, 3}) {
            level.getChunk(chunk, 0).getAllReferences().put(trench, LongSet.of(ChunkPos.asLong(chunk, 0)));
        }
        return level;
    }

    static BlockPos inChunk0(int i) {
        // x runs fastest, then z, then y: i = 256y + 16z + x, so 273 gives (1, 1, 1).
        return new BlockPos(i & 15, i >> 8, i >> 4 & 15);
    }

    static List<BlockPos> positions(int... xyz) {
        return IntStream.range(0, xyz.length / 3).mapToObj(i -> new BlockPos(xyz[3 * i], xyz[3 * i + 1], xyz[3 * i + 2])).toList();
    }

    static void put(ServerLevel level, BlockState state, int... xyz) {
        // UPDATE_ALL lacks the UPDATE_KNOWN_SHAPE bit, so each write runs updateShape on all six
        // neighbors.
        positions(xyz).forEach(pos -> level.setBlock(pos, state, Block.UPDATE_ALL));
    }

    static List<BlockState> at(ServerLevel level, int... xyz) {
        return positions(xyz).stream().map(level::getBlockState).toList();
    }

    /** Chunk 0 from y 1 to 7 by kind. */
    static Map<String, Long> count(ServerLevel level) {
        // Indices 256-2047 are y 1-7, which skips the floor layer; the TreeMap sorts the kinds by
        // name.
        return IntStream.range(256, 2048).mapToObj(i -> level.getBlockState(inChunk0(i)).toString())
                .collect(Collectors.groupingBy(kind -> kind, TreeMap::new, Collectors.counting()));
    }

    static void bubbles(ServerLevel level) {
        // Air goes on all five spots first, then lava and flowing water replace two of them; in
        // the reverse order only air would remain.
        put(level, AIR, BUBBLES);
        put(level, LAVA, 3, 2, 3);
        put(level, FLOWING_WATER, 5, 2, 5);
    }

    /** Water from the top (1,7,1) to (1,6,1), around air (5,5,5), over lava (2,3,10) and air (2,3,2); lone lava (10,5,2). */
    static void pockets(ServerLevel level) {
        put(level, WATER, 1, 7, 1, 1, 6, 1, 4, 5, 5, 6, 5, 5, 5, 5, 4, 5, 5, 6, 2, 4, 10, 2, 4, 2);
        put(level, AIR, 5, 5, 5, 2, 3, 2);
        put(level, LAVA, 2, 3, 10, 10, 5, 2);
    }

    /** Chunks 0-3: what place returned where the filter passed, else null. */
    static List<Boolean> generate(ServerLevel level) {
        WorldGenRegion region = new WorldGenRegion(level);
        PlacementFilter filter = filter();
        FillInBubblesWithWaterFeature feature = feature();
        // The region writes into level itself, so the caller sees the results on level; the
        // origins are (0,0,0), (16,0,0), (32,0,0) and (48,0,0).
        return IntStream.range(0, 4).mapToObj(chunk -> new BlockPos(chunk * 16, 0, 0))
                .map(origin -> filter.getPositions(new PlacementContext(region), null, origin).count() > 0 ? feature.place(new FeaturePlaceContext<>(region, origin)) : null).toList();
    }

    /** Vines by stone, alone, by stone, by stone; the first stone destroyed, the next taken quietly; random ticks. The vines after each. */
    static List<List<BlockState>> vines(ServerLevel level) {
        // At y 9, above the stone floor, these stones are the only supports, and (5,9,5) has none.
        put(level, STONE, 0, 9, 1, 0, 9, 5, 0, 9, 9);
        put(level, VINE, 1, 9, 1, 5, 9, 5, 1, 9, 5, 1, 9, 9);
        List<BlockState> placed = at(level, 1, 9, 1, 5, 9, 5, 1, 9, 5, 1, 9, 9);
        // destroyBlock writes with UPDATE_ALL and so updates the vine at (1,9,1); the
        // UPDATE_KNOWN_SHAPE write below sends (1,9,5) nothing.
        level.destroyBlock(new BlockPos(0, 9, 1), false);
        level.setBlock(new BlockPos(0, 9, 5), AIR, Block.UPDATE_KNOWN_SHAPE);
        List<BlockState> unsupported = at(level, 1, 9, 1, 1, 9, 5);
        // The 2560 indices reach y 9; only states that report random ticking get a tick, with a
        // null random source.
        for (int i = 0; i < 2560; i++) {
            BlockPos pos = inChunk0(i);
            BlockState state = level.getBlockState(pos);
            if (state.isRandomlyTicking()) {
                state.randomTick(level, pos, null);
            }
        }
        return List.of(placed, unsupported, at(level, 1, 9, 5, 1, 9, 9));
    }

    public static void main(String[] args) {
        ServerLevel level = create(8);
        bubbles(level);
        System.out.println("Chunk 0 " + count(level) + ", bubbles " + at(level, BUBBLES));
        System.out.println("Chunks 0-3, place where the filter passes: " + generate(level));
        System.out.println("Chunk 0 " + count(level) + ", bubbles " + at(level, BUBBLES));
        System.out.println("Vines placed, unsupported, random-ticked: " + vines(level));
        level = create(8);
        pockets(level);
        System.out.println("Live level " + count(level) + ", scanNeedsSweep " + scanNeedsSweep(level, 0, 0, 15, 15, 1, 7));
        // Concatenation runs left to right, so each count shows the level right after the call
        // before it, and flood sees what floodIsolated left.
        System.out.println("floodIsolated " + floodIsolated(level, 0, 0, 15, 15, 1, 7) + " " + count(level) + ", flood " + flood(level, 0, 0, 15, 15, 1, 7) + " " + count(level));
        System.out.println("fillSealedWater " + fillSealedWater(level, 0, 0, 15, 15, 1, 7) + " " + count(level) + ", scanNeedsSweep " + scanNeedsSweep(level, 0, 0, 15, 15, 1, 7));
    }
}
