// Minecraft stand-in.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public class VineBlock extends Block {
    VineBlock() { super("vine", Fluids.EMPTY); }

    /**
     * Takes any non-air, fluid-free side or top neighbor, where Minecraft needs a sturdy face the
     * vine covers.
     */
    protected boolean canSurvive(BlockState state, LevelAccessor level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockState support = level.getBlockState(pos.relative(direction));
            boolean solid = !support.isAir() && support.getFluidState().isEmpty() && !support.is(this);
            if (direction != Direction.DOWN && (solid || direction == Direction.UP && support.is(this))) {
                return true;
            }
        }
        return false;
    }
}
