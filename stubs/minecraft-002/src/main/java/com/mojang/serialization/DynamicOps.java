// Stand-in for Mojang's DynamicOps: how codecs build and take apart values of one format T.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createByte(byte value);

    DataResult<Number> getNumberValue(T input);

    T createList(Stream<T> elements);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Map<String, T> entries);

    DataResult<Map<String, T>> getMap(T input);
}
