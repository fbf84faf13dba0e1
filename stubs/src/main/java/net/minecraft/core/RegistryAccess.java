// Stand-in for the host, not the real source.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    /**
     * Unlike Minecraft's immutable empty access, add can fill this shared one.
     */
    public static final Frozen f_243945_ = new Frozen();
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public <E> void add(Registry<E> registry) { registries.put(registry.key(), registry); }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> r = (Registry<E>) registries.get(key);
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return r;
    }

    public static class Frozen extends RegistryAccess {
    }
}
