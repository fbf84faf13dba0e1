/*
 * Registers, through Forge deferred registers, the heavy copper ingot, block, three anvil stages,
 * funnel chest and its block entity type, tools, armor and several other items. One tool tier and
 * two armor materials supply the numbers the tool and armor classes pass to their vanilla
 * superclasses. Many of those values are fixed numbers or are read from the iron tier, and repair
 * ingredients look up the ingot through its RegistryObject only when asked. Each tool class, the
 * armor class and the helmet class accept the enchantment tested in isChanneling on top of what
 * their superclass allows. Nothing is created until register(modBus) attaches the registers to the
 * bus and the registry events run the stored suppliers.
 */
package com.fenvoro.heavycopper;

import com.fenvoro.heavycopper.client.ChannelingHelmetModel;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 重铜的物品、方块、工具与盔甲注册。
 */
public final class HeavyCopperItems {
    /**
     * This field must stay above every field that calls ITEMS.register, because static fields
     * initialize top to bottom; declared lower, those initializers would read null and throw.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, HeavyCopper.MOD_ID);

    // region 重铜工具等级

    /** 耐久 225，其余数值与铁相同，修复材料为重铜锭。 */
    public enum CopperTier implements Tier {
        /**
         * A single constant, so every heavy copper tool shares one tier object.
         */
        INSTANCE;

        public int m_6609_() {
            return 225;
        }

        public float m_6624_() {
            // These four getters read Tiers.IRON on every call instead of holding copied numbers,
            // so they always report whatever the iron tier reports.
            return Tiers.IRON.m_6624_();
        }

        public float m_6631_() {
            return Tiers.IRON.m_6631_();
        }

        public int m_6604_() {
            return Tiers.IRON.m_6604_();
        }

        public int m_6601_() {
            return Tiers.IRON.m_6601_();
        }

        public Ingredient m_6282_() {
            // The ingot is looked up through its RegistryObject at call time, not when the enum
            // loads, so the ingot field declared further down only has to be registered by the
            // time the ingredient is first requested.
            return Ingredient.m_43929_(HEAVY_COPPER_INGOT.get());
        }
    }
    // endregion

    // region 引雷附魔判定
    private static boolean isChanneling(Enchantment enchantment) {
        // Compares by reference against one enchantment constant. Every tool and armor class here
        // checks this first, so that constant is accepted even where the superclass would refuse
        // it.
        return enchantment == Enchantments.f_44958_;
    }
    // endregion

    // region 重铜工具

    public static class CopperSword extends SwordItem {
        public CopperSword() {
            // SwordItem takes an int damage modifier and a float speed modifier on top of the
            // tier; here they are 3 and -2.4.
            super(CopperTier.INSTANCE, 3, -2.4f, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            // The || short-circuits, so the superclass rule is consulted only for enchantments
            // other than the one isChanneling matches; the same pattern repeats in each class
            // below.
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }
    }

    public static class CopperPickaxe extends PickaxeItem {
        public CopperPickaxe() {
            super(CopperTier.INSTANCE, 1, -2.8f, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }
    }

    public static class CopperAxe extends AxeItem {
        public CopperAxe() {
            // AxeItem and ShovelItem take a float damage argument, while the sword, pickaxe and
            // hoe take an int.
            super(CopperTier.INSTANCE, 6.0f, -3.1f, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }
    }

    public static class CopperShovel extends ShovelItem {
        public CopperShovel() {
            super(CopperTier.INSTANCE, 1.5f, -3.0f, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }
    }

    public static class CopperHoe extends HoeItem {
        public CopperHoe() {
            // The hoe passes a negative damage modifier of -2, so its damage ends up below what
            // the tier alone gives.
            super(CopperTier.INSTANCE, -2, -1.0f, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }
    }
    // endregion

    // region 重铜盔甲

    public enum CopperArmorMaterial implements ArmorMaterial {
        INSTANCE;

        /**
         * The switch covers all four armor types with no default branch, so each piece gets its
         * own value; a chestplate, for example, gets 215 here and 6 from the next method.
         */
        public int m_266425_(ArmorItem.Type type) {
            return switch (type) {
                case HELMET -> 140;
                case CHESTPLATE -> 215;
                case LEGGINGS -> 200;
                case BOOTS -> 170;
            };
        }

        /**
         * Over a full set this method yields 2 + 6 + 5 + 2 = 15.
         */
        public int m_7366_(ArmorItem.Type type) {
            return switch (type) {
                case HELMET -> 2;
                case CHESTPLATE -> 6;
                case LEGGINGS -> 5;
                case BOOTS -> 2;
            };
        }

        public int m_6646_() {
            // This reads the same iron getter that CopperTier.m_6601_ delegates to, so the tools
            // and the armor report the same number.
            return Tiers.IRON.m_6601_();
        }

        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        public Ingredient m_6230_() {
            // This uses the same lazy ingot lookup as the tool tier, so it is safe to call only
            // after item registration.
            return Ingredient.m_43929_(HEAVY_COPPER_INGOT.get());
        }

        public String m_6082_() {
            // This is a namespaced string, and it is distinct from the channeling material's
            // "heavy_copper:channeling".
            return "heavy_copper:heavy_copper";
        }

        public float m_6651_() {
            // Both float getters return zero for this material.
            return 0f;
        }

        public float m_6649_() {
            return 0f;
        }
    }

    public static class CopperArmor extends ArmorItem {
        public CopperArmor(Type type) {
            // One class serves all four pieces, and the type passed in selects the per-type values
            // from CopperArmorMaterial.
            super(CopperArmorMaterial.INSTANCE, type, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }
    }
    // endregion

    // region 材料与方块
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, HeavyCopper.MOD_ID);

    /**
     * The supplier runs only when the item registry event fires; until then the field holds a
     * handle whose get() is not yet usable.
     */
    public static final RegistryObject<Item> HEAVY_COPPER_INGOT =
            ITEMS.register("heavy_copper_ingot", () -> new Item(new Item.Properties()));

    /**
     * BLOCKS is declared just above and must stay above this field, for the same
     * initialization-order reason as ITEMS.
     */
    public static final RegistryObject<Block> HEAVY_COPPER_BLOCK =
            BLOCKS.register("heavy_copper_block",
                    () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_152504_)));
    /**
     * The supplier calls HEAVY_COPPER_BLOCK.get(), which works because Forge fills the block
     * registry before it creates items.
     */
    public static final RegistryObject<Item> HEAVY_COPPER_BLOCK_ITEM =
            ITEMS.register("heavy_copper_block",
                    () -> new BlockItem(HEAVY_COPPER_BLOCK.get(), new Item.Properties()));

    /**
     * Called separately inside each of the three anvil suppliers, so all three stages are built
     * from the same base block's properties.
     */
    private static BlockBehaviour.Properties anvilProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50322_);
    }

    // 三种损坏形态各自独立注册
    public static final RegistryObject<Block> HEAVY_COPPER_ANVIL =
            BLOCKS.register("heavy_copper_anvil", () -> new HeavyCopperAnvilBlock(anvilProperties(), HeavyCopperAnvilBlock.STAGE_INTACT));
    /**
     * Each damage stage is its own block with its own id. The stage constant passed in is the
     * value anvilStage switches on.
     */
    public static final RegistryObject<Block> CHIPPED_HEAVY_COPPER_ANVIL =
            BLOCKS.register("chipped_heavy_copper_anvil", () -> new HeavyCopperAnvilBlock(anvilProperties(), HeavyCopperAnvilBlock.STAGE_CHIPPED));
    public static final RegistryObject<Block> DAMAGED_HEAVY_COPPER_ANVIL =
            BLOCKS.register("damaged_heavy_copper_anvil", () -> new HeavyCopperAnvilBlock(anvilProperties(), HeavyCopperAnvilBlock.STAGE_DAMAGED));

    /**
     * Each of the three stages gets its own block item as well.
     */
    public static final RegistryObject<Item> HEAVY_COPPER_ANVIL_ITEM =
            ITEMS.register("heavy_copper_anvil",
                    () -> new BlockItem(HEAVY_COPPER_ANVIL.get(), new Item.Properties()));
    public static final RegistryObject<Item> CHIPPED_HEAVY_COPPER_ANVIL_ITEM =
            ITEMS.register("chipped_heavy_copper_anvil",
                    () -> new BlockItem(CHIPPED_HEAVY_COPPER_ANVIL.get(), new Item.Properties()));
    public static final RegistryObject<Item> DAMAGED_HEAVY_COPPER_ANVIL_ITEM =
            ITEMS.register("damaged_heavy_copper_anvil",
                    () -> new BlockItem(DAMAGED_HEAVY_COPPER_ANVIL.get(), new Item.Properties()));

    /** 按损坏层级（1、2）给出对应形态，其他值返回完好的铁砧。 */
    public static Block anvilStage(int stage) {
        // The case labels use HeavyCopperAnvilBlock's constants, so those must be compile-time
        // constants. STAGE_INTACT and any number that matches neither case fall to the default.
        return switch (stage) {
            case HeavyCopperAnvilBlock.STAGE_CHIPPED -> CHIPPED_HEAVY_COPPER_ANVIL.get();
            case HeavyCopperAnvilBlock.STAGE_DAMAGED -> DAMAGED_HEAVY_COPPER_ANVIL.get();
            default -> HEAVY_COPPER_ANVIL.get();
        };
    }

    /** 是否为重铜铁砧任一形态的物品。 */
    public static boolean isHeavyCopperAnvil(ItemStack stack) {
        // The pattern binds bi only when the stack's item is a BlockItem, so every other item
        // fails the first test. The second test matches all three stages because they share the
        // HeavyCopperAnvilBlock class.
        return stack.m_41720_() instanceof BlockItem bi
                && bi.m_40614_() instanceof HeavyCopperAnvilBlock;
    }

    // 漏斗箱子：方块、物品与方块实体
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, HeavyCopper.MOD_ID);

    /**
     * Built the same way as the other blocks, from a vanilla block constant's properties;
     * FUNNEL_CHEST_BE names this block when its type is built.
     */
    public static final RegistryObject<Block> FUNNEL_CHEST =
            BLOCKS.register("funnel_chest",
                    () -> new FunnelChestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50087_)));
    public static final RegistryObject<Item> FUNNEL_CHEST_ITEM =
            ITEMS.register("funnel_chest",
                    () -> new BlockItem(FUNNEL_CHEST.get(), new Item.Properties()));
    /**
     * The block entity type is valid only on the funnel chest block. The data fixer type is null,
     * as for any mod block entity.
     */
    public static final RegistryObject<BlockEntityType<FunnelChestBlockEntity>> FUNNEL_CHEST_BE =
            BLOCK_ENTITIES.register("funnel_chest",
                    () -> BlockEntityType.Builder.m_155273_(FunnelChestBlockEntity::new, FUNNEL_CHEST.get())
                            .m_58966_(null));
    // endregion

    // region 其他道具
    /** 重铜升级模板。 */
    public static final RegistryObject<Item> UPGRADE_TEMPLATE =
            ITEMS.register("heavy_copper_upgrade_template", () -> new Item(new Item.Properties()));

    /** 雷电针的可用次数。 */
    public static final int NEEDLE_USES = 60;
    /**
     * The tag key under which a stack's remaining needle count is stored; hasNeedle reads it.
     */
    public static final String NEEDLE_USES_TAG = "HeavyCopperNeedleUses";
    public static final RegistryObject<Item> LIGHTNING_NEEDLE =
            ITEMS.register("lightning_needle", () -> new Item(new Item.Properties()));

    public static boolean hasNeedle(ItemStack stack) {
        // A stack with no tag returns false before any lookup. Otherwise only a stored count above
        // zero counts, so 0 or a negative value means no needle.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128451_(NEEDLE_USES_TAG) > 0;
    }

    /** 自律钟：使用时在服务端播放钟声。 */
    public static class SelfDisciplinedBellItem extends Item {
        public SelfDisciplinedBellItem() {
            super(new Properties().m_41487_(1));
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            // The sounds play only when this level check is false. Both calls pass the same source
            // and numeric arguments, so the two sounds start together.
            if (!level.m_5776_()) {
                player.m_6330_(SoundEvents.f_11699_, SoundSource.PLAYERS, 1.4f, 1.0f);
                player.m_6330_(SoundEvents.f_11700_, SoundSource.PLAYERS, 1.4f, 1.0f);
            }
            // The held stack is returned unchanged whether or not the sounds played.
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }
    }

    public static final RegistryObject<Item> SELF_DISCIPLINED_BELL =
            ITEMS.register("self_disciplined_bell", SelfDisciplinedBellItem::new);

    public static final RegistryObject<Item> HEAVY_COPPER_BOW =
            ITEMS.register("heavy_copper_bow", HeavyCopperBowItem::create);
    // endregion

    // region 通灵帽与重铜工具注册
    public enum ChannelingArmorMaterial implements ArmorMaterial {
        INSTANCE;

        /**
         * Every armor type gets 275 here and 2 from the next getter, unlike CopperArmorMaterial's
         * per-type switch.
         */
        public int m_266425_(ArmorItem.Type type) {
            return 275;
        }

        public int m_7366_(ArmorItem.Type type) {
            return 2;
        }

        public int m_6646_() {
            return Tiers.IRON.m_6601_();
        }

        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        public Ingredient m_6230_() {
            // The repair ingredient is a vanilla item constant, not the heavy copper ingot used by
            // the other material.
            return Ingredient.m_43929_(Items.f_42416_);
        }

        public String m_6082_() {
            return "heavy_copper:channeling";
        }

        public float m_6651_() {
            return 0f;
        }

        public float m_6649_() {
            return 0f;
        }
    }

    /** 通灵帽：使用自定义头盔模型渲染。 */
    public static class ChannelingHelmetItem extends ArmorItem {
        public ChannelingHelmetItem() {
            // Always registered as a helmet; ChannelingArmorMaterial supplies its values.
            super(ChannelingArmorMaterial.INSTANCE, Type.HELMET, new Properties());
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            return isChanneling(enchantment) || super.canApplyAtEnchantingTable(stack, enchantment);
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            // Each call hands the consumer a new anonymous extensions object. Its model method
            // also ignores the entity, the stack and the original model it is given.
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                              EquipmentSlot slot, HumanoidModel<?> original) {
                    // 无论槽位都返回通灵帽模型
                    return ChannelingHelmetModel.get();
                }
            });
        }
    }

    public static final RegistryObject<Item> CHANNELING_HELMET =
            ITEMS.register("channeling_helmet", ChannelingHelmetItem::new);

    public static final RegistryObject<Item> SWORD =
            ITEMS.register("heavy_copper_sword", CopperSword::new);

    public static final RegistryObject<Item> PICKAXE =
            ITEMS.register("heavy_copper_pickaxe", CopperPickaxe::new);

    public static final RegistryObject<Item> AXE =
            ITEMS.register("heavy_copper_axe", CopperAxe::new);

    public static final RegistryObject<Item> SHOVEL =
            ITEMS.register("heavy_copper_shovel", CopperShovel::new);

    public static final RegistryObject<Item> HOE =
            ITEMS.register("heavy_copper_hoe", CopperHoe::new);
    // endregion

    // region 重铜盔甲注册

    public static final RegistryObject<Item> HELMET =
            ITEMS.register("heavy_copper_helmet", () -> new CopperArmor(ArmorItem.Type.HELMET));

    /**
     * Each piece passes its own type to the single CopperArmor class.
     */
    public static final RegistryObject<Item> CHESTPLATE =
            ITEMS.register("heavy_copper_chestplate", () -> new CopperArmor(ArmorItem.Type.CHESTPLATE));

    public static final RegistryObject<Item> LEGGINGS =
            ITEMS.register("heavy_copper_leggings", () -> new CopperArmor(ArmorItem.Type.LEGGINGS));

    public static final RegistryObject<Item> BOOTS =
            ITEMS.register("heavy_copper_boots", () -> new CopperArmor(ArmorItem.Type.BOOTS));
    // endregion

    public static void register(IEventBus modBus) {
        // Attaches the three deferred registers to the mod bus. Without this call none of the
        // suppliers above ever run, and get() on any of these fields fails.
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }

    /**
     * The private constructor keeps this a static holder that is never instantiated.
     */
    private HeavyCopperItems() {
    }
}
