// Minecraft stand-in.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public T get(ResourceLocation id) { return byId.get(id); }
    public void register(ResourceLocation id, T value) { byId.put(id, value); }
    /**
     * Gives a plain list, where Minecraft's getTag gives a named holder set.
     */
    public Optional<List<Holder<T>>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    public void bindTag(TagKey<T> tag, List<Holder<T>> values) { tags.put(tag, values); }
}
