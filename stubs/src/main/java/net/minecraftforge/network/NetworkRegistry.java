// Stand-in for the host, not the real source.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {
    }

    public static List<SimpleChannel> channels() { return CHANNELS; }

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted;
        private Predicate<String> serverAccepted;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            serverAccepted = accepted;
            return this;
        }

        /** Client and server here run the same version, which both sides must accept. */
        public SimpleChannel simpleChannel() {
            // Forge checks accepted versions against the remote side when a connection is made;
            // this stub tests its own version at build time and throws if either predicate refuses
            // it.
            String v = version.get();
            if (!clientAccepted.test(v) || !serverAccepted.test(v)) throw new IllegalStateException("Channel " + name + " refuses its own version " + v);
            SimpleChannel channel = new SimpleChannel(name);
            CHANNELS.add(channel);
            return channel;
        }
    }
}
