// Stand-in for Mojang's DataResult: a value, or an error message with what could still be read.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

public record DataResult<A>(A value, String message) {
    public static <A> DataResult<A> success(A value) {
        return new DataResult<>(value, null);
    }

    public static <A> DataResult<A> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<A> result() {
        return message == null ? Optional.of(value) : Optional.empty();
    }

    public Optional<A> resultOrPartial(Consumer<String> onError) {
        if (message != null) onError.accept(message);
        return Optional.ofNullable(value);
    }

    /**
     * On an error, map and flatMap drop any partial value here, whereas Mojang's DataResult
     * carries it through.
     */
    public <B> DataResult<B> map(Function<A, B> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <B> DataResult<B> flatMap(Function<A, DataResult<B>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    static <A> DataResult<List<A>> all(Stream<DataResult<A>> results) {
        List<A> values = new ArrayList<>();
        String error = null;
        for (DataResult<A> each : (Iterable<DataResult<A>>) results::iterator) {
            if (each.message != null) error = each.message;
            else values.add(each.value);
        }
        return new DataResult<>(values, error);
    }
}
