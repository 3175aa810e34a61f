// Minecraft stand-in.
package net.minecraft.world.level.block.state;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;

public record BlockState(Block getBlock, Fluid fluid) {
    public boolean is(Block block) { return getBlock == block; }
    /**
     * Only Blocks.AIR counts here, where Minecraft also counts cave and void air.
     */
    public boolean isAir() { return getBlock == Blocks.AIR; }
    public boolean hasBlockEntity() { return false; }
    public FluidState getFluidState() { return new FluidState(fluid); }
    public boolean canSurvive(LevelAccessor level, BlockPos pos) { return getBlock.canSurvive(this, level, pos); }
    public boolean isRandomlyTicking() { return getBlock.isRandomlyTicking(this); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { getBlock.randomTick(this, level, pos, random); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { getBlock.onPlace(this, level, pos, old, moved); }
    public String toString() { return fluid.source() || fluid == Fluids.EMPTY ? getBlock.toString() : "flowing " + getBlock; }

    public BlockState updateShape(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return getBlock.updateShape(this, direction, neighbor, level, pos, neighborPos);
    }
}
