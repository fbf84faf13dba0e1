// Stand-in for the host, not the real source.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final String name;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public int f_36078_;
    private int containerCounter;
    /** Messages shown to this player (chat and action bar), in order. */
    public final List<Component> messages = new ArrayList<>();
    public final Map<Object, Integer> stats = new HashMap<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        f_36095_ = new InventoryMenu(inventory);
        f_36096_ = f_36095_;
    }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return foodData; }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    @Override protected double baseValue(Attribute attribute) { return attribute == Attributes.ATTACK_DAMAGE ? 1.0D : super.baseValue(attribute); }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    /**
     * Unlike the game, a hit of 0 or less still costs each armor piece 1 durability.
     */
    @Override protected void hurtArmor(DamageSource source, float amount) {
        for (int i = 0; i < 4; i++) {
            ItemStack stack = inventory.f_35975_.get(i);
            int event = 52 - i;
            if (stack.m_41720_() instanceof ArmorItem) stack.m_41622_(Math.max(1, (int) (amount / 4)), this, p -> level.events.add("entity_event " + event + " " + p));
        }
    }

    /** Held ammunition first (off hand, then main hand), then the inventory; creative players get an arrow. */
    @Override public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem item)) return ItemStack.f_41583_;
        Predicate<ItemStack> held = item.getSupportedHeldProjectiles();
        if (held.test(m_21120_(InteractionHand.OFF_HAND))) return m_21120_(InteractionHand.OFF_HAND);
        if (held.test(m_21120_(InteractionHand.MAIN_HAND))) return m_21120_(InteractionHand.MAIN_HAND);
        for (int i = 0; i < inventory.m_6643_(); i++) if (item.getAllSupportedProjectiles().test(inventory.m_8020_(i))) return inventory.m_8020_(i);
        return abilities.f_35937_ ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        f_36096_ = provider.m_7208_(containerCounter, inventory, this);
        return OptionalInt.of(containerCounter);
    }

    public void m_6915_() { f_36096_ = f_36095_; }

    /**
     * Counts under the location itself; the game turns it into its custom stat first, so both
     * award methods share one counter there.
     */
    public void m_36220_(ResourceLocation stat) { stats.merge(stat, 1, Integer::sum); }

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    public void m_6749_(int levels) { f_36078_ = Math.max(0, f_36078_ + levels); }

    /** A melee attack as the game makes it: the attack event, a critical when falling, then the hit. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) m_21133_(Attributes.ATTACK_DAMAGE);
        boolean critical = f_19789_ > 0.0F && !m_20096_() && !m_6147_() && !m_20069_() && !m_21023_(MobEffects.f_19610_) && !m_20159_() && !m_20142_();
        if (critical) damage *= 1.5F;
        if (target.m_6469_(m_269291_().playerAttack(this), damage) && m_21205_().m_41763_()) m_21205_().m_41622_(1, this, p -> p.m_21190_(InteractionHand.MAIN_HAND));
    }

    /** Drops the selected stack, unless the toss event is canceled (then it stays). */
    public boolean drop(boolean fullStack) {
        ItemStack selected = inventory.m_36056_();
        if (selected.m_41619_()) return false;
        ItemStack tossed = selected.m_255036_(fullStack ? selected.m_41613_() : 1);
        ItemEntity entity = new ItemEntity(level, m_20185_(), m_20188_() - 0.3D, m_20189_(), tossed);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, this))) return false;
        selected.m_41774_(tossed.m_41613_());
        return level.m_7967_(entity);
    }
}
