// Stand-in for the game's class class_9139 (the game is not served): called members only.
package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Writes values of type V to a buffer of type B and reads them back; a composed codec writes its
 * parts in the order given and builds the value from them when reading.
 */
public class class_9139<B, V> {
    private final BiConsumer<B, V> encoder;
    private final Function<B, V> decoder;

    /**
     * In the game this type is an interface that callers can implement directly, but in this stub
     * it is a class, so a codec is made only from an encoder function and a decoder function,
     * through this constructor, a subclass or the composing methods below.
     */
    protected class_9139(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public void encode(B buffer, V value) {
        encoder.accept(buffer, value);
    }

    public V decode(B buffer) {
        return decoder.apply(buffer);
    }

    /** Writes each getter's value through its codec in turn; reads them back in that order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <B, C> class_9139<B, C> composite(List<class_9139<? super B, ?>> codecs, List<Function<C, ?>> getters,
            Function<Object[], C> factory) {
        return new class_9139<>((buffer, value) -> {
            for (int i = 0; i < codecs.size(); i++) {
                ((class_9139) codecs.get(i)).encode(buffer, getters.get(i).apply(value));
            }
        }, buffer -> {
            Object[] parts = new Object[codecs.size()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = codecs.get(i).decode(buffer);
            }
            return factory.apply(parts);
        });
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            Function<T1, C> factory) {
        return composite(List.of(codec1), List.of(getter1), p -> factory.apply((T1) p[0]));
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2, BiFunction<T1, T2, C> factory) {
        return composite(List.of(codec1, codec2), List.of(getter1, getter2), p -> factory.apply((T1) p[0], (T2) p[1]));
    }

    @FunctionalInterface
    public interface Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> class_9139<B, C> method_74965(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            class_9139<? super B, T6> codec6, Function<C, T6> getter6,
            class_9139<? super B, T7> codec7, Function<C, T7> getter7,
            class_9139<? super B, T8> codec8, Function<C, T8> getter8,
            class_9139<? super B, T9> codec9, Function<C, T9> getter9,
            class_9139<? super B, T10> codec10, Function<C, T10> getter10,
            class_9139<? super B, T11> codec11, Function<C, T11> getter11,
            class_9139<? super B, T12> codec12, Function<C, T12> getter12,
            Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, C> factory) {
        return composite(List.of(codec1, codec2, codec3, codec4, codec5, codec6, codec7, codec8, codec9, codec10,
                codec11, codec12), List.of(getter1, getter2, getter3, getter4, getter5, getter6, getter7, getter8,
                getter9, getter10, getter11, getter12), p -> factory.apply((T1) p[0], (T2) p[1], (T3) p[2], (T4) p[3],
                (T5) p[4], (T6) p[5], (T7) p[6], (T8) p[7], (T9) p[8], (T10) p[9], (T11) p[10], (T12) p[11]));
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            Function3<T1, T2, T3, C> factory) {
        return composite(List.of(codec1, codec2, codec3), List.of(getter1, getter2, getter3),
                p -> factory.apply((T1) p[0], (T2) p[1], (T3) p[2]));
    }

    @FunctionalInterface
    public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9> class_9139<B, C> method_67079(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            class_9139<? super B, T6> codec6, Function<C, T6> getter6,
            class_9139<? super B, T7> codec7, Function<C, T7> getter7,
            class_9139<? super B, T8> codec8, Function<C, T8> getter8,
            class_9139<? super B, T9> codec9, Function<C, T9> getter9,
            Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, C> factory) {
        return composite(List.of(codec1, codec2, codec3, codec4, codec5, codec6, codec7, codec8, codec9),
                List.of(getter1, getter2, getter3, getter4, getter5, getter6, getter7, getter8, getter9),
                p -> factory.apply((T1) p[0], (T2) p[1], (T3) p[2], (T4) p[3], (T5) p[4], (T6) p[5], (T7) p[6],
                        (T8) p[7], (T9) p[8]));
    }

    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1,
            Function<C, T1> getter1, class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3, class_9139<? super B, T4> codec4,
            Function<C, T4> getter4, Function4<T1, T2, T3, T4, C> factory) {
        return composite(List.of(codec1, codec2, codec3, codec4), List.of(getter1, getter2, getter3, getter4),
                p -> factory.apply((T1) p[0], (T2) p[1], (T3) p[2], (T4) p[3]));
    }
}
