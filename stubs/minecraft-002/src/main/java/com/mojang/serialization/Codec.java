// Stand-in for Mojang's Codec: turns an A into a value of any format and back.
package com.mojang.serialization;

import java.util.List;

/**
 * Mojang's Codec also extends Encoder and Decoder; this stub keeps only encodeStart, parse and
 * listOf.
 */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                return DataResult.all(input.stream().map(value -> element.encodeStart(ops, value)))
                        .map(values -> ops.createList(values.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(values -> DataResult.all(values.map(value -> element.parse(ops, value))));
            }
        };
    }
}
