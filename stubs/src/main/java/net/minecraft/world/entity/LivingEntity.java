// Stand-in for the host, not the real source.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final AttributeMap attributes = new AttributeMap();
    private final NonNullList<ItemStack> handItems = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armorItems = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private float health;
    protected float lastHurt;
    /**
     * The game reads a Gson value through a check; this throws JsonSyntaxException unless it is a
     * JSON number, while here any value goes straight to getAsInt.
     */
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = (float) Attributes.MAX_HEALTH.defaultValue();
    }

    public float m_21223_() { return health; }

    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); }

    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    protected double baseValue(Attribute attribute) { return attribute.defaultValue(); }

    /** The attribute's base plus what the equipped items add in their slots. */
    public double m_21133_(Attribute attribute) {
        // Sums the base and the equipped items' bonuses on each call; the game reads the attribute
        // map, where modifiers may also multiply.
        double value = baseValue(attribute);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) value += stack.m_41720_().getDefaultAttributeModifiers(slot).getOrDefault(attribute, 0.0D);
        }
        return value;
    }

    public AttributeMap m_21204_() { return attributes; }

    public ItemStack m_6844_(EquipmentSlot slot) { return slot.isHand() ? handItems.get(slot.m_20749_()) : armorItems.get(slot.m_20749_()); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.isHand()) handItems.set(slot.m_20749_(), stack);
        else armorItems.set(slot.m_20749_(), stack);
    }

    public Iterable<ItemStack> m_6168_() { return armorItems; }

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public ItemStack m_6298_(ItemStack weapon) { return ItemStack.f_41583_; }

    public boolean m_6147_() { return false; }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) activeEffects.put(instance.m_19544_(), instance);
        else existing.m_19558_(instance);
        // Returns true even when the existing instance is left unchanged, and posts no Added
        // event, unlike the game.
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        // The game posts a cancelable Remove event first; here removal is never vetoed.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) onEffectRemoved(removed);
        return removed != null;
    }

    protected void onEffectRemoved(MobEffectInstance instance) { instance.m_19544_().m_6386_(this, attributes, instance.m_19564_()); }

    /** The hurt pipeline: attack event, invulnerability, hurt event, damage event, then health. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (level.m_5776_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // The game still lets a stronger hit deal its excess over lastHurt during this window;
        // here every hit is dropped, and armor reduces nothing.
        if (f_19802_ > 10) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return false;
        if (!source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) hurtArmor(source, hurt.getAmount());
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        m_21153_(health - damage.getAmount());
        lastHurt = damage.getAmount();
        f_19802_ = 20;
        return true;
    }

    protected void hurtArmor(DamageSource source, float amount) {
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = m_21120_(hand);
        usedHand = hand;
        useItemRemaining = useItem.m_41720_().m_8105_(useItem);
    }

    public void releaseUsingItem() {
        if (!useItem.m_41619_()) useItem.m_41720_().m_5551_(useItem, level, this, useItemRemaining);
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public InteractionHand m_7655_() { return usedHand; }

    /**
     * Records a text line in level.events where the game broadcasts entity event 47 or 48.
     */
    public void m_21190_(InteractionHand hand) { level.events.add("entity_event " + (hand == InteractionHand.MAIN_HAND ? 47 : 48) + " " + this); }

    @Override public void tick() {
        super.tick();
        if (f_19802_ > 0) f_19802_--;
        // Reaching zero finishes nothing here; the game usually completes the item's use then.
        if (m_6117_() && useItemRemaining > 0) useItemRemaining--;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.m_19552_(this) && activeEffects.remove(instance.m_19544_(), instance)) onEffectRemoved(instance);
        }
    }
}
