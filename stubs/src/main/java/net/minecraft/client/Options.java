// Stand-in for the host, not the real source.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Only the attack, use, swap-offhand and hotbar mappings exist; Minecraft's Options holds many
 * more.
 */
public class Options {
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0);
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1);
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYSYM, 70);
    public final KeyMapping[] f_92056_ = new KeyMapping[9];

    public Options() {
        for (int i = 0; i < 9; i++) f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.Type.KEYSYM, 49 + i);
    }
}
