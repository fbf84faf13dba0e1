// Stand-in for the host, not the real source.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)));
    /**
     * A plain Block without the axis property Minecraft's log has.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
    /**
     * A plain Block that never oxidises, unlike Minecraft's copper block.
     */
    public static final Block f_152504_ = register("copper_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F)));
    public static final Block f_50322_ = register("anvil", new AnvilBlock(BlockBehaviour.Properties.m_284310_().m_60978_(5.0F)));
    public static final Block CHIPPED_ANVIL = register("chipped_anvil", new AnvilBlock(BlockBehaviour.Properties.m_284310_().m_60978_(5.0F)));
    public static final Block DAMAGED_ANVIL = register("damaged_anvil", new AnvilBlock(BlockBehaviour.Properties.m_284310_().m_60978_(5.0F)));
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.5F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) { return ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block); }
}
