// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface ContainerLevelAccess {
    ContainerLevelAccess f_39287_ = action -> { };

    void m_39292_(BiConsumer<Level, BlockPos> action);

    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) { return action -> action.accept(level, pos); }
}
