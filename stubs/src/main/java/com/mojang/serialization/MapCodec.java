// Stand-in for the host, not the real source.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    public MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public A decode(JsonObject obj) {
        JsonElement e = obj.get(name);
        if (e == null || e.isJsonNull()) {
            // A missing required field throws here, where DFU returns an error DataResult.
            if (defaultValue == null) throw new JsonParseException("Missing required field '" + name + "'");
            return defaultValue;
        }
        return codec.decode(e);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::decode, getter);
    }
}
