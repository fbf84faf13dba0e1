// Stand-in for the host, not the real source.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;
    private final Function<O, F> getter;

    public RecordCodecBuilder(Function<JsonObject, F> decoder, Function<O, F> getter) {
        this.decoder = decoder;
        this.getter = getter;
    }

    public F decode(JsonObject obj) {
        return decoder.apply(obj);
    }

    public Function<O, F> getter() {
        return getter;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        // The built codec reads only JSON objects and throws on failure.
        return json -> {
            if (json == null || !json.isJsonObject()) throw new JsonParseException("Expected a JSON object, got " + json);
            return b.decode(json.getAsJsonObject());
        };
    }

    public static final class Mu<O> implements K1 {
    }

    /**
     * Only a one-argument group exists here, whereas DFU's Instance has group overloads for many
     * fields.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }
    }
}
