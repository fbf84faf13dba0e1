// Stand-in for the host, not the real source.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /**
     * Forge's also reports the cursor position and which buttons are held.
     */
    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) { this.scrollDelta = scrollDelta; }

        public double getScrollDelta() { return scrollDelta; }
    }

    /**
     * Only key and action here; Forge's Key also gives scan code and modifiers.
     */
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() { return key; }

        public int getAction() { return action; }
    }

    /**
     * Forge's also gives modifier keys.
     */
    public static class MouseButton extends InputEvent {
        private final int button;
        private final int action;

        public MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() { return button; }

        public int getAction() { return action; }

        @Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action) { super(button, action); }
        }
    }

    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final KeyMapping keyMapping;
        private final InteractionHand hand;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.keyMapping = keyMapping;
            this.hand = hand;
        }

        public boolean isAttack() { return button == 0; }

        public boolean isUseItem() { return button == 1; }

        public KeyMapping getKeyMapping() { return keyMapping; }

        public InteractionHand getHand() { return hand; }

        public void setSwingHand(boolean value) { swingHand = value; }

        public boolean shouldSwingHand() { return swingHand; }
    }
}
