// Minecraft stand-in.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
}
