/*
 * A chest block that pairs with a neighbour: each block stores a facing and a ChestType, and
 * placement, neighbour updates, rotation and mirroring keep two adjacent halves paired as LEFT and
 * RIGHT. m_5573_ picks the type from single neighbours, and m_6402_ then rewrites the partner to
 * the complementary type. m_7417_ drops a half back to SINGLE when its partner side stops
 * matching. getPartner locates the other half's block entity from TYPE and FACING, and both the
 * menu and the comparator reading combine the pair through DoubleFunnelChestContainer.
 */
package com.fenvoro.heavycopper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 漏斗箱：带朝向属性、支持双联（{@link ChestType} 记录左/右半）的箱子方块。
 * 双联方式同原版箱：在同朝向的单箱旁放第二个时自动拼对并记录自己是左/右半；
 * GUI 由双半 BE 合并成 54 格（{@link DoubleFunnelChestContainer}）。
 */
public class FunnelChestBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.f_61392_;

    public FunnelChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and is SINGLE; m_5573_ replaces both values on placement.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(TYPE, ChestType.SINGLE));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FunnelChestBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // When level.f_46443_ is set, no ticker is returned; otherwise serverTick is attached only
        // if the type matches FUNNEL_CHEST_BE.
        if (level.f_46443_) {
            return null;
        }
        return m_152132_(type, HeavyCopperItems.FUNNEL_CHEST_BE.get(), FunnelChestBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // On the f_46443_ side the click reports SUCCESS without opening anything; the other side
        // opens the menu, awards the stat and returns CONSUME.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        MenuProvider provider = this.m_7246_(state, level, pos);
        if (provider != null) {
            player.m_5893_(provider);
            player.m_36220_(Stats.f_12968_);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents are dropped only when the block itself changes, not on a state-only change such
        // as TYPE switching to SINGLE, and they are read from the block entity before super runs.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof Container container) {
                Containers.m_19002_(level, pos, container);
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    /**
     * A neighbour counts for pairing only if it is this block, faces the same way and is still
     * SINGLE, so a half that is already paired is never taken over.
     */
    private static boolean isSingleChest(BlockState state, Direction facing) {
        return state.m_60734_() instanceof FunnelChestBlock
                && state.m_61143_(FACING) == facing
                && state.m_61143_(TYPE) == ChestType.SINGLE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Direction facing = context.m_8125_().m_122424_();

        ChestType type = ChestType.SINGLE;
        // Example: with a matching single chest on the m_122428_ side only, the new block becomes
        // RIGHT; with one on the m_122427_ side only, it becomes LEFT; with both or neither, it
        // stays SINGLE.
        boolean leftPresent = isSingleChest(level.m_8055_(pos.m_121945_(facing.m_122428_())), facing);
        boolean rightPresent = isSingleChest(level.m_8055_(pos.m_121945_(facing.m_122427_())), facing);
        if (leftPresent && !rightPresent) {
            type = ChestType.RIGHT;
        } else if (rightPresent && !leftPresent) {
            type = ChestType.LEFT;
        }
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(TYPE, type);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        ChestType type = state.m_61143_(TYPE);
        if (type == ChestType.SINGLE) {
            return;
        }
        // 放置后把对侧同朝向的漏斗箱改成互补的类型（LEFT 对侧在顺时针方向，RIGHT 在逆时针方向）。
        Direction partnerDir = type == ChestType.LEFT ? state.m_61143_(FACING).m_122427_()
                : state.m_61143_(FACING).m_122428_();
        BlockPos partnerPos = pos.m_121945_(partnerDir);
        BlockState partner = level.m_8055_(partnerPos);
        // The partner is matched by block and facing only; its TYPE is overwritten with the
        // complement, and flag 3 is passed to m_7731_.
        if (partner.m_60734_() instanceof FunnelChestBlock
                && partner.m_61143_(FACING) == state.m_61143_(FACING)) {
            level.m_7731_(partnerPos, partner.m_61124_(TYPE, type.m_61486_()), 3);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        ChestType type = state.m_61143_(TYPE);
        if (type != ChestType.SINGLE) {
            Direction partnerDir = type == ChestType.LEFT ? state.m_61143_(FACING).m_122427_()
                    : state.m_61143_(FACING).m_122428_();
            // Only updates from the partner side are checked; a change on any other side goes
            // straight to super.
            if (direction == partnerDir) {
                // 对侧须是同朝向、类型互补的漏斗箱，否则降级为单箱。
                boolean valid = neighborState.m_60734_() instanceof FunnelChestBlock
                        && neighborState.m_61143_(FACING) == state.m_61143_(FACING)
                        && neighborState.m_61143_(TYPE) == type.m_61486_();
                if (!valid) {
                    return state.m_61124_(TYPE, ChestType.SINGLE);
                }
            }
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    /** 取该半箱的对侧半箱 BE（TYPE=LEFT 取顺时针侧，RIGHT 取逆时针侧）；单箱或对侧无漏斗箱 BE 时返回 null。 */
    @Nullable
    public static FunnelChestBlockEntity getPartner(Level level, BlockPos pos, BlockState state) {
        // SINGLE has no partner; otherwise the direction rule is the same one used in m_6402_ and
        // m_7417_, so all three agree on where the other half sits.
        ChestType type = state.m_61143_(TYPE);
        if (type == ChestType.SINGLE) {
            return null;
        }
        Direction partnerDir = type == ChestType.LEFT
                ? state.m_61143_(FACING).m_122427_()
                : state.m_61143_(FACING).m_122428_();
        BlockPos partnerPos = pos.m_121945_(partnerDir);
        BlockEntity be = level.m_7702_(partnerPos);
        if (be instanceof FunnelChestBlockEntity partner) {
            return partner;
        }
        return null;
    }

    @Nullable
    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof FunnelChestBlockEntity chest) {
            FunnelChestBlockEntity partner = getPartner(level, pos, state);
            if (partner == null) {
                // A single chest, or a half whose partner block entity is missing, opens as its
                // own menu provider.
                return chest;
            }
            // first/second 由 TYPE 决定：本半 LEFT → (chest, partner)；本半 RIGHT → (partner, chest)。
            FunnelChestBlockEntity first = state.m_61143_(TYPE) == ChestType.LEFT ? chest : partner;
            FunnelChestBlockEntity second = first == chest ? partner : chest;
            return new SimpleMenuProvider(
                    (id, inv, p) -> new ChestMenu(MenuType.f_39962_, id, inv, new DoubleFunnelChestContainer(first, second), 6),
                    chest.m_5446_());
        }
        return null;
    }

    @Override
    public boolean m_7278_(BlockState state) {
        // Returning true turns on comparator output, whose value m_6782_ computes.
        return true;
    }

    // 比较器读数：单半用本半，双半用合并箱算。
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof FunnelChestBlockEntity chest) {
            FunnelChestBlockEntity partner = getPartner(level, pos, state);
            // Here the pair is always built as (chest, partner) whatever the TYPE, unlike the
            // ordering used for the menu.
            Container view = partner == null ? chest : new DoubleFunnelChestContainer(chest, partner);
            return AbstractContainerMenu.m_38938_(view);
        }
        // Without a FunnelChestBlockEntity at pos, the reading is 0.
        return 0;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation only turns FACING; TYPE is kept, because turning both halves the same way keeps
        // their relative sides.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // A mirror also swaps the pair's left and right halves.
        BlockState rotated = state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
        // Example: a LEFT half under any mirror other than Mirror.NONE becomes RIGHT, while
        // Mirror.NONE returns the rotated state with TYPE unchanged.
        return mirror == Mirror.NONE ? rotated : rotated.m_61124_(TYPE, rotated.m_61143_(TYPE).m_61486_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the default state set in the constructor to
        // be valid.
        builder.m_61104_(FACING, TYPE);
    }
}
