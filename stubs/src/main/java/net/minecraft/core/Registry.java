// Stand-in for the host, not the real source.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A vanilla data registry (e.g. damage types): ids to values, with tags. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        return holder;
    }

    public void tag(TagKey<T> tag, Set<ResourceLocation> members) { tags.put(tag, members); }

    boolean isIn(TagKey<T> tag, ResourceLocation id) { return tags.getOrDefault(tag, Set.of()).contains(id); }

    public T get(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? null : h.value();
    }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        // Looks up by location alone, so a same-named key of another registry matches; Minecraft
        // keys by the whole key and would throw.
        Holder.Reference<T> h = byId.get(id.m_135782_());
        if (h == null) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return h;
    }
}
