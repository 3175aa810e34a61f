// Minecraft stand-in.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * Creates an empty registry for any key, where Minecraft gives an empty Optional.
     */
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.of((Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>()));
    }
}
