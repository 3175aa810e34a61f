// DataFixerUpper stand-in.
package com.mojang.serialization;

public interface Codec<A> {
    /**
     * Minecraft's Codec decodes from ops and input into a DataResult.
     */
    A decode();

    static <A> Codec<A> unit(A value) { return () -> value; }
}
