package com.selnolio.server.level.feature;

import com.selnolio.SelnoLio;
import com.selnolio.server.level.biome.ACBiomeRegistry;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Placement filter that only allows a position during world generation when BOTH of these are true:
 * <ol>
 *   <li>The chunk biome at the bottom of the world is either {@link ACBiomeRegistry#ABYSSAL_CHASM}
 *       or a deep frozen ocean.</li>
 *   <li>The chunk references the <code>ocean_trench</code> structure.</li>
 * </ol>
 */
public class StoredBiomeFilter extends PlacementFilter {
    /**
     * The filter has no configuration, so the codec always decodes to a new instance.
     */
    public static final MapCodec<StoredBiomeFilter> CODEC = MapCodec.unit(StoredBiomeFilter::new);

    private StoredBiomeFilter() {}

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource rand, BlockPos pos) {
        // Outside world generation, this filter rejects every position.
        if (!(context.getLevel() instanceof WorldGenRegion region)) {
            return false;
        }
        ChunkAccess chunk = region.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        // The biome is sampled at the bottom of the world in this column, not at the Y of pos, so
        // every height in the column gets the same answer.
        Holder<Biome> biome = chunk.getNoiseBiome(pos.getX() >> 2, chunk.getMinBuildHeight() >> 2, pos.getZ() >> 2);
        boolean oceanTrenchBiome = biome.is(ACBiomeRegistry.ABYSSAL_CHASM) || biome.is(Biomes.DEEP_FROZEN_OCEAN);
        if (!oceanTrenchBiome) {
            return false;
        }
        // Require actual Ocean Trench structure reference in this chunk
        Registry<Structure> structures = region.registryAccess().registry(Registries.STRUCTURE).orElse(null);
        // If the structure registry or the MODID:ocean_trench entry is missing, every position is
        // rejected.
        Structure oceanTrench = structures == null ? null : structures.get(ResourceLocation.fromNamespaceAndPath(SelnoLio.MODID, "ocean_trench"));
        // A reference means the trench reaches this chunk. The structure's start does not have to
        // lie in this chunk.
        return oceanTrench != null && chunk.getAllReferences().containsKey(oceanTrench);
    }

    @Override
    public PlacementModifierType<?> type() {
        return ACPlacementModifierRegistry.STORED_BIOME_FILTER.get();
    }
}
