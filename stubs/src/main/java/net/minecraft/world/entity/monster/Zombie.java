// Stand-in for the host, not the real source.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<Zombie> type, Level level) { super(type, level); }

    @Override protected double baseValue(Attribute attribute) { return attribute == Attributes.ATTACK_DAMAGE ? 3.0D : super.baseValue(attribute); }
}
