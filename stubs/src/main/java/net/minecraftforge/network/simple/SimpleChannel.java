// Stand-in for the host, not the real source.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/** Messages by index; sending to the server encodes, decodes and handles them with the integrated server's player. */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    public List<String> messageNames() {
        return messages.stream().map(m -> m.index + " " + m.type.getSimpleName()).toList();
    }

    /**
     * Forge's overload of registerMessage that takes a network direction is missing here.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Message<?> m : messages) if (m.index == index) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> byType(Class<?> type) {
        for (Message<?> m : messages) if (m.type == type) return (Message<M>) m;
        throw new IllegalArgumentException("Unregistered message " + type.getName() + " on " + name);
    }

    /**
     * Unlike Forge, nothing crosses the network: the handler has run before this returns, on the
     * calling thread, and there is no send or sendTo for messages to clients.
     */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        var player = Minecraft.m_91087_().f_91074_;
        if (player == null) throw new IllegalStateException("Not connected to a server");
        Message<M> out = byType(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.index);
        out.encoder.accept(message, buf);
        int index = buf.m_130242_();
        Message<Object> in = (Message<Object>) messages.stream().filter(m -> m.index == index).findFirst().orElseThrow();
        Object decoded = in.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(player.connection);
        in.handler.accept(decoded, () -> context);
    }
}
