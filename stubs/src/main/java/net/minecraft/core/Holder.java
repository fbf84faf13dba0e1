// Stand-in for the host, not the real source.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public T value() { return value; }

        public ResourceKey<T> key() { return key; }

        /**
         * Unset tags read as false; Minecraft throws while tags are unbound.
         */
        public boolean is(TagKey<T> tag) { return owner.isIn(tag, key.m_135782_()); }
    }
}
