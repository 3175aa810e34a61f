package com.selnolio.mixin;

import com.selnolio.SelnoLio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The mixin targets BlockBehaviour, so every block runs these injections; each handler acts only
 * when the instance is a VineBlock or a subclass of it.
 */
@Mixin(BlockBehaviour.class)
public class VineBlockMixin {

    /**
     * Break vines that are placed without support.
     */
    @Inject(method = "onPlace", at = @At("HEAD"))
    private void ac_removeFloatingVines(BlockState newBlockState, Level level, BlockPos pos, BlockState oldBlockState, boolean isMoving, CallbackInfo ci) {
        // Runs only on the server. The check uses the new state at the target position, so a vine
        // placed without support is removed before the rest of onPlace runs.
        if (!level.isClientSide && (Object) this instanceof VineBlock) {
            if (!newBlockState.canSurvive(level, pos)) {
                // Passing false means the removed vine drops nothing.
                level.destroyBlock(pos, false);
            }
        }
    }

    /**
     * Break vines when neighboring blocks update and support is lost.
     */
    @Inject(method = "updateShape", at = @At("TAIL"))
    private void ac_destroyUnsupportedVines(BlockState thisState, Direction dir, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos, CallbackInfoReturnable<BlockState> cir) {
        // This runs at TAIL and tests the state as it was passed in, not the returned state. A
        // vine that loses support is destroyed even if updateShape would have returned another
        // state.
        if (!level.isClientSide() && (Object) this instanceof VineBlock) {
            if (!thisState.canSurvive(level, pos)) {
                level.destroyBlock(pos, false);
            }
        }
    }

    /**
     * Make all vine blocks respond to random ticks, allowing support checks
     * even if the block doesn't override isRandomlyTicking.
     */
    @Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
    private void ac_vinesRandomlyTick(BlockState blockState, CallbackInfoReturnable<Boolean> cir) {
        // Forces random ticks for vines, so the randomTick check below also runs for states that
        // would not otherwise tick.
        if ((Object) this instanceof VineBlock) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Check on random ticks whether vines still have support and destroy
     * them if they are floating in mid-air.
     */
    @Inject(method = "randomTick", at = @At("HEAD"))
    private void ac_removeUnsupportedVinesRandomTick(BlockState blockState, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        if ((Object) this instanceof VineBlock && !blockState.canSurvive(level, pos)) {
            // Every floating vine removed here is logged at error level.
            SelnoLio.LOGGER.error("Vine randomTick destroying floating vine at {}", pos);
            level.destroyBlock(pos, false);
        }
    }
}
