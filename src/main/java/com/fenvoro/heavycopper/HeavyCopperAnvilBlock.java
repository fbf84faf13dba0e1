/*
 * Defines an anvil block whose wear level is fixed for each block instance, so each of the three
 * stages is a separate block, and changing stage swaps the whole block state. Right-clicking opens
 * a HeavyCopperAnvilMenu bound to the clicked position. damaged and repaired step the stage by one
 * through HeavyCopperItems.anvilStage and copy the f_48764_ property across.
 */
package com.fenvoro.heavycopper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 重铜铁砧：打开重铜铁砧菜单，损坏分三阶——完好 → 开裂 → 受损，受损后再损坏即被破坏。
 */
public class HeavyCopperAnvilBlock extends AnvilBlock {

    /** 阶段：完好。 */
    public static final int STAGE_INTACT = 0;

    /** 阶段：开裂。 */
    public static final int STAGE_CHIPPED = 1;

    /** 阶段：受损。 */
    public static final int STAGE_DAMAGED = 2;

    /**
     * Stage is stored on the block, not in the state, and the constructor does not check it
     * against the three STAGE_ constants.
     */
    private final int stage;

    public HeavyCopperAnvilBlock(final BlockBehaviour.Properties properties, final int stage) {
        super(properties);
        this.stage = stage;
    }

    /**
     * 右键打开重铜铁砧菜单（标题沿用原版铁砧的 container.repair）。
     */
    @Override
    public MenuProvider m_7246_(final BlockState state, final Level level, final BlockPos pos) {
        return new SimpleMenuProvider(
                (id, inventory, player) -> new HeavyCopperAnvilMenu(id, inventory,
                        ContainerLevelAccess.m_39289_(level, pos)),
                Component.m_237115_("container.repair"));
    }

    public static boolean isHeavyCopperAnvil(final BlockState state) {
        return state.m_60734_() instanceof HeavyCopperAnvilBlock;
    }

    public static int stageOf(final BlockState state) {
        // Returns -1 for any other block, which damaged and repaired both reject through their
        // range checks.
        return state.m_60734_() instanceof HeavyCopperAnvilBlock anvil ? anvil.stage : -1;
    }

    /**
     * 再损坏一阶后的方块状态（保留朝向）。已是受损阶段或不是重铜铁砧时返回 null。
     */
    @Nullable
    public static BlockState damaged(final BlockState state) {
        final int stage = stageOf(state);
        // Example: a chipped anvil (1) passes and becomes anvilStage(2), while a damaged one (2)
        // yields null, which the menu treats as the cue to remove the block.
        if (stage < 0 || stage >= STAGE_DAMAGED) {
            return null;
        }
        return HeavyCopperItems.anvilStage(stage + 1).m_49966_()
                .m_61124_(HeavyCopperAnvilBlock.f_48764_, state.m_61143_(HeavyCopperAnvilBlock.f_48764_));
    }

    /**
     * 方块状态回退一阶（受损→开裂→完好，保留朝向）。已完好或不是重铜铁砧时返回 null。
     */
    @Nullable
    public static BlockState repaired(final BlockState state) {
        final int stage = stageOf(state);
        // stage <= 0 also covers -1, so non-anvils return null here too.
        if (stage <= STAGE_INTACT) {
            return null;
        }
        return HeavyCopperItems.anvilStage(stage - 1).m_49966_()
                .m_61124_(HeavyCopperAnvilBlock.f_48764_, state.m_61143_(HeavyCopperAnvilBlock.f_48764_));
    }
}
