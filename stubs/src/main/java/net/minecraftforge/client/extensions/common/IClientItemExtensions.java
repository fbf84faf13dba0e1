// Stand-in for the host, not the real source.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

    static IClientItemExtensions of(Item item) {
        IClientItemExtensions extensions = item.getRenderPropertiesInternal();
        return extensions != null ? extensions : DEFAULT;
    }

    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) { return original; }
}
