// Stand-in for the host, not the real source.
package net.minecraft;

public enum ChatFormatting {
    GRAY, AQUA, RED, GOLD, YELLOW
}
