// Minecraft stand-in.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.Fluid;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2, UPDATE_ALL = 3, UPDATE_KNOWN_SHAPE = 16;

    private final String name;
    private final BlockState defaultState;

    public Block(String name, Fluid fluid) { this.name = name; this.defaultState = new BlockState(this, fluid); }

    public BlockState defaultBlockState() { return defaultState; }
    public String toString() { return name; }
}
