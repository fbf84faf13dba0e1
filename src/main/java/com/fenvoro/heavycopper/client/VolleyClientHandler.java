/*
 * Handles volley mode on the client. A mouse hook timestamps right-button presses, and the
 * end-of-tick player hook turns a use key held for 400 ms into a mode toggle. While the mode is
 * on, it keeps a level-3 volley crossbow selected and sends one fire packet per tick while attack
 * is held. Mode is kept per player UUID in a static set and sent to the server on every toggle.
 * The input hooks and the tick hook share lockedSlot, rightPressStart and rightPressConsumed.
 * Other hooks cancel scrolling, hotbar key changes, attack swings and loaded-crossbow use while
 * the mode applies.
 */
package com.fenvoro.heavycopper.client;

import com.fenvoro.heavycopper.HeavyCopperNetwork;
import com.fenvoro.heavycopper.HeavyCopperVolley;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.lwjgl.glfw.GLFW;

/**
 * 排箭模式的客户端侧：
 * - 手持排箭等级不低于 3 的弩时长按右键：切换排箭模式，并记住当前热栏格。
 * - 模式开启时锁定该热栏格，滚轮与热键无法切走。
 * - 按住攻击键时每 tick 向服务器发送一次发射请求。
 * - 模式中取消攻击挥臂，并拦截已装填弩的右键发射。
 */
public final class VolleyClientHandler {
    /**
     * A press counts as long once the time since rightPressStart reaches this many milliseconds.
     */
    private static final long LONG_PRESS_MS = 400L;

    /**
     * Entries are added and removed only in setMode, which only receives the local player.
     */
    private static final Set<UUID> MODE = new HashSet<>();

    /**
     * Zero means no pending press. Otherwise it holds the Util.m_137550_() time at which the right
     * button went down.
     */
    private static long rightPressStart;
    /**
     * Set once a long press has toggled the mode, so keeping the button down does not toggle
     * again. It is cleared on the next press or release.
     */
    private static boolean rightPressConsumed;

    /**
     * 模式开启时锁定的热栏格；模式关闭或找不到可锁定的弩时为 -1。
     */
    private static int lockedSlot = -1;

    private VolleyClientHandler() {}

    public static void register() { MinecraftForge.EVENT_BUS.register(VolleyClientHandler.class); }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // This runs once per tick, after the player update, and only for the local player.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || event.player != mc.f_91074_) return;
        Player player = event.player;

        // Long-press detection runs before the mode check, so a single tick can both switch the
        // mode on and apply it.
        tickLongPress(mc, player);
        if (!isMode(player)) return;

        if (!keepHoldingVolley3(player)) {
            // 手上和热栏里都没有 3 级排箭弩了，关闭模式
            setMode(player, false);
            return;
        }
        // The selection is pulled back to the crossbow before the fire request goes out.
        enforceLockedSlot(player);
        // 直接读取攻击键的按下状态，按住期间每 tick 请求一次发射；
        // 有任何屏幕打开时不发射。
        if (mc.f_91080_ != null) return;
        if (!mc.f_91066_.f_92096_.m_90857_()) return;
        HeavyCopperNetwork.CHANNEL.sendToServer(new HeavyCopperNetwork.VolleyFire());
    }

    /** 模式中吞掉鼠标滚轮，防止滚轮切换选中的热栏格。 */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // The event is cancelled only when it allows it; uncancellable scroll events still pass
        // through.
        if (event.isCancelable() && shouldLockHeld()) event.setCanceled(true);
    }

    /**
     * 数字热键（1-9）等按键会改写选中的热栏格；模式中按下这些键时把选中格拍回锁定格。
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!shouldLockHeld()) return;
        Minecraft mc = Minecraft.m_91087_();
        int key = event.getKey();
        // Keys are matched by key code. For example, with the third hotbar key pressed and
        // lockedSlot 0, the selection is set back to 0 right away.
        for (int i = 0; i < 9; i++) {
            if (mc.f_91066_.f_92056_[i].getKey().m_84873_() == key) {
                mc.f_91074_.m_150109_().f_35977_ = lockedSlot;
                return;
            }
        }
        // One further binding outside the hotbar array gets the same reset.
        if (mc.f_91066_.f_92093_.getKey().m_84873_() == key)
            mc.f_91074_.m_150109_().f_35977_ = lockedSlot;
    }

    /** 处于模式且手持 3 级排箭弩时才锁定热栏格。 */
    private static boolean shouldLockHeld() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && isMode(mc.f_91074_) && holdsVolley3(mc.f_91074_);
    }

    /** 记录右键按下的时刻，松开时清零。 */
    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Only press and release change state; any other action is ignored.
        if (event.getAction() == GLFW.GLFW_PRESS) {
            rightPressStart = Util.m_137550_();
            rightPressConsumed = false;
        } else if (event.getAction() == GLFW.GLFW_RELEASE) {
            rightPressStart = 0;
            rightPressConsumed = false;
        }
    }

    private static void tickLongPress(Minecraft mc, Player player) {
        // Returns early when no press is pending, or when this press has already toggled the mode.
        if (rightPressStart == 0 || rightPressConsumed) return;
        // 有屏幕打开时暂停判定；使用键已松开则放弃这次长按。
        if (mc.f_91080_ != null) return;
        // Releasing the use key before the threshold drops the press, so a short click never
        // toggles.
        if (!mc.f_91066_.f_92095_.m_90857_()) {
            rightPressStart = 0;
            return;
        }
        // For example, pressed at 1000 ms: at 1300 the gap of 300 is below 400, so it keeps
        // waiting; at 1400 it goes on.
        if (Util.m_137550_() - rightPressStart < LONG_PRESS_MS) return;

        // 未手持 3 级排箭弩时不消耗这次长按，继续等待
        if (!holdsVolley3(player)) return;
        // Marking the press consumed before toggling stops one long press from flipping the mode
        // on every tick.
        rightPressConsumed = true;
        setMode(player, !isMode(player));
    }

    /**
     * 模式中拦截已装填弩的右键；未装填的弩照常装填，装有 Items.f_42688_ 的弩照常放行。
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (!isMode(player) || !holdsVolley3(player)) return;
        ItemStack stack = event.getItemStack();
        // An unloaded crossbow returns here, so normal use still loads it.
        if (!CrossbowItem.m_40932_(stack)) return;
        if (CrossbowItem.m_40871_(stack, Items.f_42688_)) return;
        if (event.isCancelable()) event.setCanceled(true);
    }

    /** 模式中手持 3 级排箭弩时取消攻击键的挥臂与攻击。 */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Use-key triggers are left alone here.
        if (!event.isAttack()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !isMode(mc.f_91074_) || !holdsVolley3(mc.f_91074_)) return;
        if (!event.isCancelable()) return;
        // Turning off the swing as well as cancelling keeps the arm still while the held attack
        // key drives fire requests from onPlayerTick.
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    private static void setMode(Player player, boolean on) {
        if (on) {
            MODE.add(player.m_20148_());
            // The slot selected at toggle time becomes the lock. If it holds no level-3 crossbow,
            // enforceLockedSlot picks another one on the next tick.
            lockedSlot = player.m_150109_().f_35977_;
        } else {
            MODE.remove(player.m_20148_());
            lockedSlot = -1;
        }
        // Every toggle notifies the server, including the automatic switch-off in onPlayerTick.
        // The message key then ends in volley_mode_on or volley_mode_off.
        HeavyCopperNetwork.CHANNEL.sendToServer(new HeavyCopperNetwork.VolleyMode(on));
        player.m_5661_(Component.m_237115_("message.heavy_copper"
                + (on ? ".volley_mode_on" : ".volley_mode_off")), true);
    }

    private static boolean isMode(Player player) { return MODE.contains(player.m_20148_()); }

    private static boolean holdsVolley3(Player player) {
        // Both hands are checked, so a crossbow in the offhand also counts.
        for (InteractionHand hand : InteractionHand.values())
            if (isVolley3(player.m_21120_(hand))) return true;
        return false;
    }

    /**
     * 手上没有 3 级排箭弩时，在热栏中找一把并选中它；找不到则返回 false。
     */
    private static boolean keepHoldingVolley3(Player player) {
        // Only the nine hotbar slots are searched and the first match wins; selecting it puts it
        // in the main hand.
        if (holdsVolley3(player)) return true;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41720_() instanceof CrossbowItem
                    && HeavyCopperVolley.volleyLevel(stack) >= 3) {
                inv.f_35977_ = i;
                return true;
            }
        }
        return false;
    }

    /** 每 tick 把选中的热栏格拉回锁定格。 */
    private static void enforceLockedSlot(Player player) {
        Inventory inv = player.m_150109_();
        // The lock is kept only while its slot still holds a level-3 crossbow. For example, if
        // slot 2 is emptied and slot 5 has one, lockedSlot becomes 5.
        boolean lockedStillValid = lockedSlot >= 0 && lockedSlot < 9
                && isVolley3(inv.m_8020_(lockedSlot));
        if (!lockedStillValid) {
            // 锁定格失效时改用热栏中第一把 3 级排箭弩。
            lockedSlot = -1;
            for (int i = 0; i < 9; i++) {
                if (isVolley3(inv.m_8020_(i))) { lockedSlot = i; break; }
            }
        }
        // If no crossbow is found, lockedSlot stays -1 and the selection is left unchanged.
        if (lockedSlot >= 0 && inv.f_35977_ != lockedSlot) inv.f_35977_ = lockedSlot;
    }

    private static boolean isVolley3(ItemStack stack) {
        // Any level of 3 or higher qualifies.
        return stack.m_41720_() instanceof CrossbowItem
                && HeavyCopperVolley.volleyLevel(stack) >= 3;
    }
}
