// Stand-in for the host, not the real source.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
    public String resolve() { return text; }
}
