// Minecraft stand-in.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = new Block("air", Fluids.EMPTY);
    public static final Block STONE = new Block("stone", Fluids.EMPTY);
    public static final Block TUFF = new Block("tuff", Fluids.EMPTY);
    public static final Block OBSIDIAN = new Block("obsidian", Fluids.EMPTY);
    public static final Block WATER = new Block("water", Fluids.WATER);
    public static final Block LAVA = new Block("lava", Fluids.LAVA);
    public static final Block BUBBLE_COLUMN = new Block("bubble_column", Fluids.WATER);
    public static final Block VINE = new VineBlock();
}
