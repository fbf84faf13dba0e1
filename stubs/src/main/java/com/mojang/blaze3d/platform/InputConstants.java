// Stand-in for the host, not the real source.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, MOUSE
    }

    public record Key(Type type, int value) {
        public int m_84873_() { return value; }
    }
}
