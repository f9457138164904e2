// Stand-in for Codec (not served): called members only.
package com.mojang.serialization;

import java.util.function.Function;

/**
 * Converts values of type A to and from their stored form. Only the conversions the callers
 * build are kept: a codec made by xmap converts through the codec it was made from.
 */
public class Codec<A> {
    public static final Codec<Integer> INT = new Codec<>(value -> value, stored -> (Integer) stored);

    private final Function<A, Object> encoder;
    private final Function<Object, A> decoder;

    public Codec(Function<A, Object> encoder, Function<Object, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>(value -> encoder.apply(from.apply(value)), stored -> to.apply(decoder.apply(stored)));
    }

    /** The value's stored form (what a saved state is written as). */
    public Object encode(A value) {
        return encoder.apply(value);
    }

    /** The value read back from its stored form. */
    public A decode(Object stored) {
        return decoder.apply(stored);
    }
}
