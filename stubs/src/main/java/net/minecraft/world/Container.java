// Stand-in for the host, not the real source.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container extends Clearable {
    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int slot);

    ItemStack m_7407_(int slot, int amount);

    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);

    void m_6596_();

    boolean m_6542_(Player player);

    default int m_6893_() { return 64; }

    default boolean m_7013_(int slot, ItemStack stack) { return true; }

    default void m_5856_(Player player) {
    }

    default void m_5785_(Player player) {
    }

    static boolean m_272074_(BlockEntity blockEntity, Player player) {
        if (blockEntity.m_58904_() == null || blockEntity.m_58904_().m_7702_(blockEntity.m_58899_()) != blockEntity) return false;
        double dx = player.m_20185_() - (blockEntity.m_58899_().x() + 0.5), dy = player.m_20186_() - (blockEntity.m_58899_().y() + 0.5),
                dz = player.m_20189_() - (blockEntity.m_58899_().z() + 0.5);
        return dx * dx + dy * dy + dz * dz <= 64.0D;
    }
}
