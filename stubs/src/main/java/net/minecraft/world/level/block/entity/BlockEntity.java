// Stand-in for the host, not the real source.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
    }

    public BlockEntityType<?> m_58903_() { return type; }

    public BlockPos m_58899_() { return worldPosition; }

    public Level m_58904_() { return level; }

    public void m_142339_(Level level) { this.level = level; }

    /**
     * Reads the level, which must be set; Minecraft returns the state the block entity keeps.
     */
    public BlockState m_58900_() { return level.m_8055_(worldPosition); }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** Marks the chunk dirty and lets comparators read the new contents. */
    public void m_6596_() {
        if (level != null) level.m_46717_(worldPosition, m_58900_().m_60734_());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) { return LazyOptional.empty(); }
}
