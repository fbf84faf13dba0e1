// Stand-in for the host, not the real source.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    protected double x;
    protected double y;
    protected double z;
    public double motionX;
    public double motionY;
    public double motionZ;
    protected float xRot;
    protected float yRot;
    public int f_19797_;
    public float f_19789_;
    public int f_19802_;
    public boolean f_19812_;
    protected boolean onGround = true;
    protected boolean inWater;
    protected boolean sprinting;
    private int remainingFireTicks;
    private boolean removed;
    private CompoundTag persistentData;
    protected final RandomSource random = RandomSource.m_216327_();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20188_() { return y + m_20206_() * 0.85D; }

    public void m_6027_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public boolean m_20069_() { return inWater; }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    /**
     * Always false in this stub; the game's entity reports true whenever it has a vehicle.
     */
    public boolean m_20159_() { return false; }

    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public float m_20206_() { return type.m_20679_(); }

    public AABB m_20191_() {
        double w = type.m_20678_() / 2.0D;
        return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }

    public int m_20094_() { return remainingFireTicks; }

    public void m_7311_(int ticks) { remainingFireTicks = ticks; }

    /**
     * Keeps the larger of the current ticks and seconds times twenty, without the fire protection
     * reduction the game applies to living entities.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public void m_20095_() { remainingFireTicks = 0; }

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() { removed = true; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }

    public RandomSource m_217043_() { return random; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Burning here only counts down; the game's tick also hurts a burning entity and handles
     * water, lava and portals.
     */
    public void tick() {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new NumericTag((byte) 6, v));
        return list;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(motionX, motionY, motionZ));
        // The game saves Rotation as floats, Fire as a short and UUID as an int array; here they
        // are doubles, an int and a string.
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.putFloat("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128359_("UUID", uuid.toString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rot = tag.m_128437_("Rotation", 6);
        m_6027_(num(pos, 0), num(pos, 1), num(pos, 2));
        motionX = num(motion, 0);
        motionY = num(motion, 1);
        motionZ = num(motion, 2);
        setRot((float) num(rot, 0), (float) num(rot, 1));
        f_19789_ = tag.getFloat("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.m_128461_("UUID"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static double num(ListTag list, int i) { return i < list.size() ? ((NumericTag) list.get(i)).value().doubleValue() : 0.0D; }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    @Override public String toString() { return type + "[" + uuid + "]"; }
}
