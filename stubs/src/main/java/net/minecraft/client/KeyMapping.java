// Stand-in for the host, not the real source.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int code) {
        this.name = name;
        this.key = new InputConstants.Key(type, code);
    }

    public InputConstants.Key getKey() { return key; }

    public boolean m_90857_() { return down; }

    public void m_7249_(boolean down) { this.down = down; }

    /**
     * Counts a press on this mapping; Minecraft's KeyMapping.click is static and keyed by input.
     */
    public void click() { clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    @Override public String toString() { return name; }
}
