// Stand-in for the host, not the real source.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<String> STRING = JsonElement::getAsString;

    /**
     * Decodes only Gson JSON and throws on failure, unlike DFU's DataResult.
     */
    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }
}
