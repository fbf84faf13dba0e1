// Stand-in for the host, not the real source.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A level as plain maps and lists: block states, block entities, entities, time and weather. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private final DamageSources damageSources;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();
    private long gameTime;
    private long dayTime;
    private boolean thundering;
    /** What was played or shown here (sounds, level events, particles), in order. */
    public final List<String> events = new ArrayList<>();

    protected Level(boolean clientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess, RecipeManager recipeManager) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
        this.damageSources = new DamageSources(registryAccess);
    }

    public boolean m_5776_() { return f_46443_; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public RegistryAccess m_9598_() { return registryAccess; }

    public RecipeManager m_7465_() { return recipeManager; }

    public DamageSources m_269111_() { return damageSources; }

    public RandomSource m_213780_() { return random; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public void m_104752_(long time) { dayTime = time; }

    public boolean m_46470_() { return thundering; }

    public void setThundering(boolean thundering) { this.thundering = thundering; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /** Sets the state; the old block's removal hook runs, a new block entity is made, and the neighbours reshape. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Neither the new block's onPlace nor the neighbours' neighborChanged hook runs here,
        // unlike Minecraft.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock block && m_7702_(pos) == null) {
            BlockEntity be = block.m_142194_(pos, state);
            be.m_142339_(this);
            blockEntities.put(pos, be);
        }
        // Neighbours reshape on every change whatever the flags, with no depth limit; Minecraft
        // skips this under flag 16 and stops nesting after 512 updates.
        for (Direction d : Direction.values()) {
            BlockPos next = pos.m_121945_(d);
            BlockState neighbour = m_8055_(next);
            BlockState shaped = neighbour.m_60734_().m_7417_(neighbour, d.m_122424_(), state, this, next, pos);
            if (!shaped.equals(neighbour)) m_7731_(next, shaped, flags);
        }
        return true;
    }

    /**
     * Always places air and ignores isMoving; Minecraft places the position's fluid block, so a
     * waterlogged block leaves water behind.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3); }

    /** No block above the position in its column. */
    public boolean m_45527_(BlockPos pos) {
        // Any stored block above counts, even glass, whereas Minecraft decides from the sky light
        // level at the position.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.x() == pos.x() && p.z() == pos.z() && p.y() > pos.y()) return false;
        }
        return true;
    }

    /**
     * Empty here; Minecraft tells nearby comparators to update.
     */
    public void m_46717_(BlockPos pos, Block block) {
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> entities() { return entities; }

    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.m_6084_() && e.m_20191_().intersects(box)) found.add(type.cast(e));
        return found;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sounds and level events are only recorded in events here, not sent to players as
        // Minecraft does.
        events.add("sound " + sound + " at " + pos);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add("sound " + sound);
    }

    public void m_46796_(int type, BlockPos pos, int data) { events.add("level_event " + type + " at " + pos); }

    /** One tick: time, block entity tickers, entities, then players with their tick events. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        // Day time advances every tick, without the daylight-cycle game rule check Minecraft
        // makes.
        dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockState state = m_8055_(be.m_58899_());
            if (m_7702_(be.m_58899_()) != be || !(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!(e instanceof Player)) e.tick();
            if (!e.m_6084_() && !(e instanceof Player)) entities.remove(e);
        }
        for (Player p : m_6907_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
    }
}
