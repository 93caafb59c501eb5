// Stand-in for Mojang's DataResult: a value, or the message of why encoding or decoding failed.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public record DataResult<A>(Optional<A> result, String message) {
    public static <A> DataResult<A> success(A value) {
        return new DataResult<>(Optional.of(value), null);
    }

    public static <A> DataResult<A> error(String message) {
        return new DataResult<>(Optional.empty(), message);
    }

    public <B> DataResult<B> map(Function<A, B> function) {
        return result.isPresent() ? success(function.apply(result.get())) : error(message);
    }

    public <B> DataResult<B> flatMap(Function<A, DataResult<B>> function) {
        return result.isPresent() ? function.apply(result.get()) : error(message);
    }

    /** Every value, or the first error among the results. */
    static <A> DataResult<List<A>> all(Stream<DataResult<A>> results) {
        List<A> values = new ArrayList<>();
        for (DataResult<A> each : (Iterable<DataResult<A>>) results::iterator) {
            if (each.result.isEmpty()) return error(each.message);
            values.add(each.result.get());
        }
        return success(values);
    }
}
