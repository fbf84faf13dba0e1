/*
 * Exercises the funnel chest block in a TestGame overworld. It covers placement facing and pairing
 * into double chests, opening chest menus on server and client, pushing stacks into a container or
 * furnace below on a cooldown, comparator levels, drops, mined-block drops, and the slot mapping
 * of DoubleFunnelChestContainer. Most tests place chests through place(), which uses the real item
 * on a stone floor, so the block's own placement logic decides facing and pairing. tick() advances
 * only the server overworld.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.FunnelChestBlock.*;
import static com.fenvoro.heavycopper.HeavyCopperItems.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.item.Items.*;
import static net.minecraft.world.level.block.state.properties.ChestType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

class FunnelChestTest {
    final TestGame t = new TestGame();
    final ServerLevel l = t.game.overworld;
    final Block blk = FUNNEL_CHEST.get();

    /**
     * Sets stone at y=0, holds a funnel chest item, turns the player to yRot, and uses the item on
     * the stone's top face. Returns the position just above, where the chest lands. A yRot of 0
     * gives NORTH and 90 gives EAST, as the tests check.
     */
    BlockPos place(int x, int z, float yRot) {
        BlockPos ground = new BlockPos(x, 0, z);
        l.m_7731_(ground, Blocks.STONE.m_49966_(), 3);
        t.hold(new ItemStack(FUNNEL_CHEST_ITEM.get()));
        t.player.setRot(yRot, 0);
        t.player.f_8941_.useItemOn(MAIN_HAND, new BlockHitResult(ground, UP));
        return ground.m_7494_();
    }

    ChestType type(BlockPos p) { return l.m_8055_(p).m_61143_(TYPE); }
    FunnelChestBlockEntity be(BlockPos p) { return (FunnelChestBlockEntity) l.m_7702_(p); }
    Container c(BlockPos p) { return (Container) l.m_7702_(p); }
    int cmp(BlockPos p) { return blk.m_6782_(l.m_8055_(p), l, p); }
    void tick(int n) { for (int i = 0; i < n; i++) l.tick(); }
    static ItemStack s(Item i, int n) { return new ItemStack(i, n); }
    /**
     * Joins the listed slots as ItemStack strings with the minecraft: namespace removed, so one
     * stone reads "1 stone" and an empty slot "0 air".
     */
    static String at(Container c, int... slots) {
        return IntStream.of(slots).mapToObj(i -> c.m_8020_(i).toString().replace("minecraft:", "")).collect(Collectors.joining(","));
    }

    @Test
    void placingFacesPlayerAndPairs() {
        // Two adjacent chests placed with the same facing pair as LEFT and RIGHT. Breaking one
        // leaves the other SINGLE.
        BlockPos a = place(0, 0, 0), b = place(1, 0, 0);
        assertEquals(NORTH, l.m_8055_(a).m_61143_(FACING));
        assertEquals(List.of(LEFT, RIGHT), List.of(type(a), type(b)));
        t.player.f_8941_.destroyBlock(b);
        assertEquals(SINGLE, type(a));
    }

    @Test
    void pairsOnlyWithOneMatchingSingle() {
        // b is placed between two existing singles and stays SINGLE rather than picking one. e
        // cannot pair with d, which faces EAST. In the row p, q, r, p pairs as LEFT and r stays
        // SINGLE. Turning q SOUTH afterwards breaks the pair and returns p to SINGLE.
        BlockPos a = place(0, 0, 0), c = place(2, 0, 0), b = place(1, 0, 0);
        BlockPos d = place(5, 0, 90), e = place(6, 0, 0);
        BlockPos p = place(10, 0, 0), q = place(11, 0, 0), r = place(12, 0, 0);
        assertEquals(EAST, l.m_8055_(d).m_61143_(FACING));
        assertEquals(List.of(SINGLE, SINGLE, SINGLE, SINGLE, SINGLE, SINGLE, LEFT), Stream.of(a, b, c, d, e, r, p).map(this::type).toList());
        l.m_7731_(q, l.m_8055_(q).m_61124_(FACING, SOUTH), 3);
        assertEquals(SINGLE, type(p));
    }

    /**
     * Clicks the top face of the block and returns the slot count of the resulting ChestMenu minus
     * the 36 player inventory slots.
     */
    int open(BlockPos p) {
        t.player.f_8941_.useItemOn(MAIN_HAND, new BlockHitResult(p, UP));
        return ((ChestMenu) t.player.f_36096_).f_38839_.size() - 36;
    }

    @Test
    void openingGivesChestMenus() {
        BlockPos a = place(0, 0, 0);
        // A lone chest opens with 27 slots. Once b pairs with a, opening b gives 54, and the first
        // menu slot shows a's coal, so a's half comes first. Both halves report the menu name
        // Funnel Chest.
        assertEquals(27, open(a));
        BlockPos b = place(1, 0, 0);
        be(a).m_6836_(0, s(COAL, 1));
        assertEquals(54, open(b));
        assertEquals(COAL, t.player.f_36096_.m_38853_(0).m_7993_().m_41720_());
        for (BlockPos p : List.of(a, b)) assertEquals("Funnel Chest", blk.m_7246_(l.m_8055_(p), l, p).m_5446_().getString());
        // After the block is copied into the client level, using it there returns SUCCESS but
        // leaves the local player's open menu unchanged.
        var cl = t.game.client.f_91073_;
        var lp = t.game.client.f_91074_;
        var menu = lp.f_36096_;
        cl.m_7731_(a, l.m_8055_(a), 3);
        assertEquals(InteractionResult.SUCCESS, blk.m_6227_(l.m_8055_(a), cl, a, lp, MAIN_HAND, new BlockHitResult(a, UP)));
        assertSame(menu, lp.f_36096_);
    }

    @Test
    void pushesOneStackEveryNineTicks() {
        // f sits above a Blocks.f_50087_ container. g stands on plain stone, so its coal has
        // nowhere to go and never moves.
        BlockPos f = place(0, 0, 0), g = place(0, 3, 0), below = f.m_7495_();
        l.m_7731_(below, Blocks.f_50087_.m_49966_(), 3);
        Container c = c(below);
        be(f).m_6836_(0, s(STONE, 1));
        be(f).m_6836_(1, s(COAL, 1));
        be(g).m_6836_(0, s(COAL, 1));
        // The first tick pushes slot 0's stone. A stick is put back into slot 0, yet after 8 more
        // ticks nothing has moved. On the ninth, the coal from slot 1 goes out while the stick
        // stays, so pushing resumes from the next slot rather than restarting at 0.
        l.tick();
        assertEquals("1 stone,0 air", at(c, 0, 1));
        be(f).m_6836_(0, s(STICK, 1));
        tick(8);
        assertEquals("1 stone,0 air", at(c, 0, 1));
        l.tick();
        assertEquals("1 stone,1 coal,1 stick", at(c, 0, 1) + "," + at(be(f), 0));
        // Placing a partner beside f pairs them. Nine ticks later the log from the partner's slot
        // 5 reaches the lower container's slot 2, and g still holds its coal.
        be(place(1, 0, 0)).m_6836_(5, s(OAK_LOG, 1));
        tick(9);
        assertEquals("1 oak_log,1 coal", at(c, 2) + "," + at(be(g), 0));
        // The saved tag must load into a fresh block entity and save back unchanged. NextSlot is
        // 33: the log sat at double-container index 27 + 5 = 32, so the next push starts one past
        // it.
        tick(3);
        CompoundTag tag = be(f).m_187482_();
        var copy = new FunnelChestBlockEntity(f, l.m_8055_(f));
        copy.m_142466_(tag);
        assertEquals(tag, copy.m_187482_());
        assertEquals("5,33,1 stick", tag.m_128451_("PushCooldown") + "," + tag.m_128451_("NextSlot") + "," + at(copy, 0));
    }

    @Test
    void feedsFurnaceBySide() {
        // Raw iron 60 + 10 fills furnace slot 0 to 64, and the other 6 stay in chest slot 2, while
        // the coal lands in slot 1. After m_8016_ clears slot 1, an oak log goes there and the
        // stone in chest slot 3 stays put. After slot 0 is cleared, the second log fills it.
        BlockPos f = place(0, 0, 0);
        l.m_7731_(f.m_7495_(), Blocks.FURNACE.m_49966_(), 3);
        Container fu = c(f.m_7495_());
        FunnelChestBlockEntity be = be(f);
        List<ItemStack> in = List.of(s(COAL, 1), s(RAW_IRON, 60), s(RAW_IRON, 10), s(STONE, 1), s(OAK_LOG, 1), s(OAK_LOG, 1));
        for (int i = 0; i < in.size(); i++) be.m_6836_(i, in.get(i));
        tick(19);
        assertEquals("64 raw_iron,1 coal|6 raw_iron", at(fu, 0, 1) + "|" + at(be, 2));
        fu.m_8016_(1);
        tick(9);
        assertEquals("64 raw_iron,1 oak_log|1 stone", at(fu, 0, 1) + "|" + at(be, 3));
        fu.m_8016_(0);
        tick(9);
        assertEquals("1 oak_log,1 oak_log", at(fu, 0, 1));
    }

    @Test
    void comparatorAndDrops() {
        // Filling every slot of a, half of the pair, makes both halves read 8. Turning a SOUTH
        // splits the pair: b becomes SINGLE, a alone reads 15, and no items drop. Replacing a with
        // stone then drops 27 item entities, one per stack.
        BlockPos a = place(0, 0, 0), b = place(1, 0, 0);
        for (int i = 0; i < 27; i++) be(a).m_6836_(i, s(STONE, 64));
        assertEquals(List.of(8, 8), List.of(cmp(a), cmp(b)));
        l.m_7731_(a, l.m_8055_(a).m_61124_(FACING, SOUTH), 3);
        assertEquals(List.of(SINGLE, 15, 0L), List.of(type(b), cmp(a), drops()));
        l.m_7731_(a, Blocks.STONE.m_49966_(), 3);
        assertEquals(27, drops());
    }

    @Test
    void minedBlocksDropThemselvesButNotInCreative() {
        // Six positions three apart cycle through the five blocks, so i = 5 mines a second funnel
        // chest. The ability flag f_35937_ is set only for that one, which must drop nothing. The
        // chest at i = 4 holds 5 coal, which drops alongside the chest.
        List<Block> mined = Stream.of(HEAVY_COPPER_BLOCK, HEAVY_COPPER_ANVIL, CHIPPED_HEAVY_COPPER_ANVIL, DAMAGED_HEAVY_COPPER_ANVIL, FUNNEL_CHEST).map(r -> r.get()).toList();
        t.hold(s(IRON_PICKAXE, 1));
        for (int i = 0; i < 6; i++) {
            BlockPos p = new BlockPos(i * 3, 1, 0);
            l.m_7731_(p, mined.get(i % 5).m_49966_(), 3);
            if (i == 4) be(p).m_6836_(0, s(COAL, 5));
            t.player.m_150110_().f_35937_ = i == 5;
            t.player.f_8941_.destroyBlock(p);
        }
        assertEquals("1 heavy_copper_block,1 heavy_copper_anvil,1 chipped_heavy_copper_anvil,1 damaged_heavy_copper_anvil,5 coal,1 funnel_chest",
                l.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().toString().replaceAll("\\w+:", "")).collect(Collectors.joining(",")));
    }

    /**
     * Counts item entities in the overworld, one per entity whatever its stack size.
     */
    long drops() { return l.entities().stream().filter(e -> e instanceof ItemEntity).count(); }

    @Test
    void doubleContainerMapsHalves() {
        // Two block entities that are not in the level are joined directly. Slot 26 maps to a's
        // last slot and slot 30 to b's slot 3 (30 - 27), with 54 slots in all.
        var a = new FunnelChestBlockEntity(new BlockPos(0, 0, 0), blk.m_49966_());
        var b = new FunnelChestBlockEntity(new BlockPos(1, 0, 0), blk.m_49966_());
        var d = new DoubleFunnelChestContainer(a, b);
        d.m_6836_(26, s(COAL, 1));
        d.m_6836_(30, s(STONE, 1));
        assertEquals("1 coal,1 stone,54", at(a, 26) + "," + at(b, 3) + "," + d.m_6643_());
    }
}
