// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Tiered gear; weapons and diggers add their attack damage and speed to the main hand as the game does. */
public class TieredItem extends Item {
    private final Tier tier;
    protected float attackDamage;
    protected float attackSpeed;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.tier = tier;
    }

    public Tier m_43314_() { return tier; }

    @Override public int m_6615_() { return tier.m_6601_(); }

    @Override public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) {
        if (slot != EquipmentSlot.MAINHAND || attackSpeed == 0 && attackDamage == 0) return Map.of();
        return Map.of(Attributes.ATTACK_DAMAGE, (double) attackDamage, Attributes.ATTACK_SPEED, (double) attackSpeed);
    }
}
