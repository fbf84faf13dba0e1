// Stand-in for the host, not the real source.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only four of the game's attributes exist here.
 */
public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20.0D);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attribute.name.generic.attack_damage", 2.0D);
    public static final Attribute ATTACK_SPEED = new Attribute("attribute.name.generic.attack_speed", 4.0D);
    public static final Attribute ARMOR = new Attribute("attribute.name.generic.armor", 0.0D);

    private Attributes() {
    }
}
