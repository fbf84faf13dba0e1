/*
 * Defines one versioned SimpleChannel and three client-to-server messages, registered under ids 0
 * to 2. Each handler reads the sending player, skips the work when there is none, and otherwise
 * moves the work onto the main thread with enqueueWork before marking the packet handled.
 * VolleyFire and VolleyMode hand off to HeavyCopperVolley. ClearNotice carries an item id string,
 * and clearFor scans the player's inventory lists and open menu slots, removing the notice mark
 * from each stack whose id matches.
 */
package com.fenvoro.heavycopper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** 重铜网络包（客户端 → 服务端）：清除雷雨提示标记、快速射击与射击模式。 */
public final class HeavyCopperNetwork {
    private static final String VERSION = "1";

    /**
     * Both acceptance checks compare against the same VERSION string, so a peer that reports
     * anything other than "1" is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(
            new ResourceLocation(HeavyCopper.MOD_ID, "main"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    public static void register() {
        // These ids identify each message on the wire, so the same numbers must map to the same
        // classes on both sides.
        CHANNEL.registerMessage(0, ClearNotice.class, ClearNotice::encode, ClearNotice::decode, ClearNotice::handle);
        CHANNEL.registerMessage(1, VolleyFire.class, VolleyFire::encode, VolleyFire::decode, VolleyFire::handle);
        CHANNEL.registerMessage(2, VolleyMode.class, VolleyMode::encode, VolleyMode::decode, VolleyMode::handle);
    }

    /** 客户端请求快速射击；包内不携带数据。 */
    public static final class VolleyFire {
        public static void encode(VolleyFire msg, FriendlyByteBuf buf) {
        }

        public static VolleyFire decode(FriendlyByteBuf buf) {
            // The message carries no fields, so decoding reads nothing and returns a new empty
            // instance.
            return new VolleyFire();
        }

        public static void handle(VolleyFire msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer player = c.getSender();
            if (player != null) {
                // The handler runs off the main thread, so the call is queued through enqueueWork
                // instead of touching the player directly.
                c.enqueueWork(() -> HeavyCopperVolley.tryRapidFire(player));
            }
            // The packet is marked handled even when there is no sender and nothing was queued.
            c.setPacketHandled(true);
        }
    }

    /** 客户端同步快速射击模式开关。 */
    public static final class VolleyMode {
        private final boolean on;

        public VolleyMode(boolean on) {
            this.on = on;
        }

        public static void encode(VolleyMode msg, FriendlyByteBuf buf) {
            // A single boolean is the entire payload, and decode reads it back in the same
            // position.
            buf.writeBoolean(msg.on);
        }

        public static VolleyMode decode(FriendlyByteBuf buf) {
            return new VolleyMode(buf.readBoolean());
        }

        public static void handle(VolleyMode msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer player = c.getSender();
            if (player != null) {
                c.enqueueWork(() -> HeavyCopperVolley.setVolleyMode(player, msg.on));
            }
            c.setPacketHandled(true);
        }
    }

    public static final class ClearNotice {
        private final String itemId;

        public ClearNotice(String itemId) {
            this.itemId = itemId;
        }

        public static void encode(ClearNotice msg, FriendlyByteBuf buf) {
            // The item id string is written here and read back by decode in the same order.
            buf.m_130070_(msg.itemId);
        }

        public static ClearNotice decode(FriendlyByteBuf buf) {
            return new ClearNotice(buf.m_130277_());
        }

        public static void handle(ClearNotice msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer player = c.getSender();
            if (player != null) {
                c.enqueueWork(() -> clearFor(player, msg.itemId));
            }
            c.setPacketHandled(true);
        }
    }

    private static void clearFor(ServerPlayer player, String itemId) {
        boolean cleared = false;
        // The |= operator does not short-circuit, so clear runs on every stack and all matches are
        // cleared, not just the first.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            cleared |= clear(player.m_150109_().m_8020_(i), itemId);
        }
        // The same accumulation continues over the inventory's two stack lists, so a match in any
        // of them still sets cleared.
        for (ItemStack stack : player.m_150109_().f_35975_) {
            cleared |= clear(stack, itemId);
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            cleared |= clear(stack, itemId);
        }
        // 同时检查当前打开菜单的槽位，清除后标记槽位已变更。
        for (Slot slot : player.f_36096_.f_38839_) {
            if (clear(slot.m_7993_(), itemId)) {
                slot.m_6654_();
                cleared = true;
            }
        }
        // One log line is written per request, no matter how many stacks were cleared.
        if (cleared) {
            HeavyCopper.LOGGER.info("[重铜] 已永久清除物品 {} 的雷雨提示标记", itemId);
        }
    }

    private static boolean clear(ItemStack stack, String itemId) {
        // Empty stacks and stacks without a notice return false before their id is read.
        if (stack.m_41619_() || !HeavyCopperUpgrade.hasNotice(stack)) {
            return false;
        }
        // The check calls equals on the received id, so a null id from getId means no match rather
        // than an exception.
        if (!itemId.equals(HeavyCopperUpgrade.getId(stack))) {
            return false;
        }
        HeavyCopperUpgrade.clearNotice(stack);
        return true;
    }

    private HeavyCopperNetwork() {
    }
}
