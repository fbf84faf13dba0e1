// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    protected final Type type;
    private final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public ArmorMaterial m_40401_() { return material; }

    public Type m_266204_() { return type; }

    public int m_40404_() { return material.m_7366_(type); }

    @Override public int m_6615_() { return material.m_6646_(); }

    /**
     * Only armor is given here; the game also adds toughness and, where nonzero, knockback
     * resistance.
     */
    @Override public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == type.m_266308_() ? Map.of(Attributes.ARMOR, (double) m_40404_()) : Map.of();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot m_266308_() { return slot; }
    }
}
