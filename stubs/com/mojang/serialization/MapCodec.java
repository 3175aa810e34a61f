// DataFixerUpper stand-in.
package com.mojang.serialization;

import java.util.function.Supplier;

/**
 * Minecraft's MapCodec is a class that is not itself a Codec.
 */
public interface MapCodec<A> extends Codec<A> {
    static <A> MapCodec<A> unit(Supplier<A> value) { return value::get; }
}
