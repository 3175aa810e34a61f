// Minecraft stand-in.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.*;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    public StructureManager forWorldGenRegion(WorldGenRegion region) { return new StructureManager(region); }

    /**
     * Keeps every non-null start, without the validity check Minecraft applies.
     */
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> predicate) {
        return level.getChunk(pos.x(), pos.z()).getAllReferences().entrySet().stream().filter(entry -> predicate.test(entry.getKey()))
                .flatMap(entry -> entry.getValue().longStream().mapToObj(chunk -> level.getChunk((int) chunk, (int) (chunk >> 32)).getAllStarts().get(entry.getKey())))
                .filter(Objects::nonNull).toList();
    }
}
