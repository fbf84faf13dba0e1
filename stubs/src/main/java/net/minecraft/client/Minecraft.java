// Stand-in for the host, not the real source.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;

/** The client: its level, local player, open screen and keys; mouse and keys arrive as the player's would. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(Screen screen) { f_91080_ = screen; }

    public void mouseButton(int button, int action) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action))) return;
        KeyMapping key = button == GLFW.GLFW_MOUSE_BUTTON_LEFT ? f_91066_.f_92096_ : button == GLFW.GLFW_MOUSE_BUTTON_RIGHT ? f_91066_.f_92095_ : null;
        if (key == null) return;
        key.m_7249_(action == GLFW.GLFW_PRESS);
        if (action == GLFW.GLFW_PRESS) key.click();
    }

    public void scroll(double delta) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)) || f_91074_ == null) return;
        Inventory inventory = f_91074_.m_150109_();
        inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(delta), 9);
    }

    public void keyPress(int key) {
        for (KeyMapping mapping : f_91066_.f_92056_) if (mapping.getKey().m_84873_() == key) mapping.click();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
    }

    /** One client tick: the selected slot is sent, the server's slots are synced in, keys handled, the level ticked, then the hovered tooltip built. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            Inventory mine = f_91074_.m_150109_(), server = f_91074_.connection.m_150109_();
            server.f_35977_ = mine.f_35977_;
            // Each differing server stack is copied straight into the client every tick; in
            // Minecraft, slots reach the client only through network packets.
            for (int i = 0; i < mine.m_6643_(); i++) if (!ItemStack.m_41728_(mine.m_8020_(i), server.m_8020_(i))) mine.m_6836_(i, server.m_8020_(i).m_41777_());
            if (f_91080_ == null) handleKeybinds();
        }
        if (f_91073_ != null) f_91073_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The tooltip is built in tick here, whereas Minecraft builds tooltips while rendering the
        // screen.
        if (f_91080_ != null && !f_91080_.hovered.m_41619_()) f_91080_.tooltip = f_91080_.hovered.m_41651_(f_91074_);
    }

    private void handleKeybinds() {
        for (int i = 0; i < 9; i++) while (f_91066_.f_92056_[i].m_90859_()) f_91074_.m_150109_().f_35977_ = i;
        while (f_91066_.f_92096_.m_90859_()) {
            var event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            MinecraftForge.EVENT_BUS.post(event);
            f_91074_.swinging = event.shouldSwingHand();
        }
        while (f_91066_.f_92095_.m_90859_()) {
            for (InteractionHand hand : InteractionHand.values()) {
                if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand))) break;
                f_91074_.connection.m_150109_().f_35977_ = f_91074_.m_150109_().f_35977_;
                // Use goes straight to the server player's game mode here, where Minecraft sends a
                // packet through MultiPlayerGameMode.
                f_91074_.connection.f_8941_.useItem(hand);
                if (new ServerPlayerGameMode(f_91074_).useItem(hand).m_19077_()) break;
            }
        }
        if (f_91074_.m_6117_() && !f_91066_.f_92095_.m_90857_()) {
            f_91074_.connection.releaseUsingItem();
            f_91074_.releaseUsingItem();
        }
    }
}
