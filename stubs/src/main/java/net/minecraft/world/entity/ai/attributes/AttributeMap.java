// Stand-in for the host, not the real source.
package net.minecraft.world.entity.ai.attributes;

/** Handed to effects when they end; the stand-in keeps no modifiers of its own here. */
public class AttributeMap {
}
