/*
 * Appends one enchanted book to a loot roll when the modifier's conditions hold, and leaves the
 * loot already generated in place. CODEC reads the shared conditions, an enchantment id and an
 * optional level from the loot modifier JSON, then builds the instance. On every roll, doApply
 * looks up the id in the enchantment registry and adds a single book at that level.
 */
package com.fenvoro.heavycopper;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/**
 * 战利品修改器：在原本掉落之外，额外掉落某附魔的附魔书（带对应等级）。
 *
 * 数据字段："enchantment"（附魔 ID）、"level"（等级，默认 1），以及通用的 "conditions"。
 *
 * 实现：doApply 在原本的生成物后附加对应的附魔书；不修改原有战利品。
 */
public class AddEnchantedBookLootModifier extends LootModifier {

    /**
     * Field order here must match the constructor's parameter order: conditions, enchantment,
     * level. A file that gives an enchantment but no level yields a level 1 book.
     */
    public static final Codec<AddEnchantedBookLootModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .and(ResourceLocation.f_135803_.fieldOf("enchantment")
                .forGetter(m -> m.enchantment))
            .and(Codec.INT.optionalFieldOf("level", 1).forGetter(m -> m.level))
            .apply(inst, AddEnchantedBookLootModifier::new));

    private final ResourceLocation enchantment;
    private final int level;

    public AddEnchantedBookLootModifier(LootItemCondition[] conditionsIn,
                                        ResourceLocation enchantment, int level) {
        super(conditionsIn);
        this.enchantment = enchantment;
        this.level = level;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The id is looked up on every roll rather than cached. An id that is missing from the
        // registry is logged as a warning each time, and the loot comes back unchanged.
        Enchantment ench = ForgeRegistries.ENCHANTMENTS.getValue(enchantment);
        if (ench == null) {
            HeavyCopper.LOGGER.warn("[重铜] 战利品修改器引用了不存在的附魔：{}", enchantment);
            return generatedLoot;
        }
        generatedLoot.add(EnchantedBookItem.m_41161_(new EnchantmentInstance(ench, level)));
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
