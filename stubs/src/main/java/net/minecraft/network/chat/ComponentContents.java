// Stand-in for the host, not the real source.
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();
}
