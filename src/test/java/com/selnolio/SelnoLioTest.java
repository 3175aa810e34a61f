/*
 * JUnit tests over Example's world. Each test gets a new level at sea level 8, since JUnit makes a
 * new instance for every test method. The tests check registration, vine survival, what place and
 * the filter do in each chunk, and the counts and results of the fill helpers.
 */
package com.selnolio;

import static com.selnolio.Example.*;
import static com.selnolio.server.level.feature.FillInBubblesWithWaterFeature.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnolio.server.level.feature.ACPlacementModifierRegistry;

import it.unimi.dsi.fastutil.shorts.ShortArrayList;

import java.util.*;

import net.neoforged.fml.loading.ModClassLoader;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.placement.PlacementContext;

import org.junit.jupiter.api.Test;
import org.junit.platform.launcher.*;

class SelnoLioTest {
    /** Loads the tests through the mod loader. */
    public static class Loader implements LauncherSessionListener {
        public void launcherSessionOpened(LauncherSession session) {
            // Fires once when the launcher session opens, before any test class is loaded.
            Thread.currentThread().setContextClassLoader(ModClassLoader.INSTANCE);
        }
    }

    private final ServerLevel level = create(8);

    @Test
    void loadingRegistersBothEntries() {
        assertNotNull(feature());
        // The decoded filter's type must be the very object the registry holder gives.
        assertSame(ACPlacementModifierRegistry.STORED_BIOME_FILTER.get(), filter().type());
    }

    @Test
    void vinesPlacedWithoutSupportBreak() {
        assertEquals(List.of(VINE, AIR, VINE, VINE), vines(level).get(0));
    }

    @Test
    void vinesBreakWhenTheirSupportGoes() {
        assertEquals(List.of(AIR, VINE), vines(level).get(1));
    }

    @Test
    void onlyVinesTickRandomlyAndBreakIfFloating() {
        assertTrue(VINE.isRandomlyTicking());
        assertFalse(STONE.isRandomlyTicking());
        assertEquals(List.of(AIR, VINE), vines(level).get(2));
    }

    @Test
    void placeFloodsTheChasmsBubbles() {
        bubbles(level);
        // One entry in chunk 0's first post-processing list, which place is expected to empty.
        level.getChunk(0, 0).getPostProcessing()[0] = new ShortArrayList(new short[] {1});
        generate(level);
        // Air and flowing water in the chasm become water and the lava becomes tuff; air in the
        // skipped box and in the ocean at x 13 stays air.
        assertEquals(List.of(WATER, TUFF, WATER, AIR, AIR), at(level, BUBBLES));
        assertTrue(level.getChunk(0, 0).getPostProcessing()[0].isEmpty());
        assertFalse(feature().place(new FeaturePlaceContext<>(new WorldGenRegion(create(1)), new BlockPos(0, 0, 0))));
    }

    @Test
    void theFilterPassesTrenchChunksOfTheTwoBiomes() {
        // Arrays.asList is used because List.of rejects the nulls that generate gives for
        // filtered-out chunks.
        assertEquals(Arrays.asList(true, true, null, null), generate(level));
        // With a context over the level itself rather than a WorldGenRegion, chunk 0 gives no
        // position.
        assertEquals(0, filter().getPositions(new PlacementContext(level), null, new BlockPos(0, 0, 0)).count());
    }

    @Test
    void fillSealedWaterPlugsWhatTheTopCannotReach() {
        pockets(level);
        assertEquals(8, fillSealedWater(level, 0, 0, 15, 15, 1, 7));
        // Water that reaches y 7 stays, the sealed water and the air at (5,5,5) and (2,3,2) become
        // tuff, and the lone lava stays.
        assertEquals(List.of(WATER, WATER, TUFF, TUFF, TUFF, LAVA), at(level, 1, 7, 1, 1, 6, 1, 5, 5, 5, 4, 5, 5, 2, 3, 2, 10, 5, 2));
    }

    @Test
    void floodIsolatedStartsOnlyBesideWaterWhereFloodTakesAll() {
        pockets(level);
        assertEquals(2, floodIsolated(level, 0, 0, 15, 15, 1, 7));
        // The first pass turns the air among water at (5,5,5) into water and the lava under water
        // at (2,3,10) into tuff, but leaves the air at (2,3,2).
        assertEquals(List.of(WATER, TUFF, AIR, LAVA), at(level, 5, 5, 5, 2, 3, 10, 2, 3, 2, 10, 5, 2));
        assertEquals(2, flood(level, 0, 0, 15, 15, 1, 7));
        // flood then takes the rest: the air under water becomes water and the lone lava becomes
        // tuff.
        assertEquals(List.of(WATER, TUFF), at(level, 2, 3, 2, 10, 5, 2));
    }

    @Test
    void scanNeedsSweepFindsWhatFloodingWouldChange() {
        put(level, WATER, 3, 3, 3);
        // A water source sealed in stone leaves nothing to sweep, while each of the four states
        // below does.
        assertFalse(scanNeedsSweep(level, 0, 0, 15, 15, 1, 7));
        for (BlockState state : List.of(AIR, Blocks.OBSIDIAN.defaultBlockState(), LAVA, FLOWING_WATER)) {
            put(level, state, 3, 3, 3);
            assertTrue(scanNeedsSweep(level, 0, 0, 15, 15, 1, 7), state::toString);
        }
    }
}
