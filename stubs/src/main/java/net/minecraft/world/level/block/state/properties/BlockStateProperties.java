// Stand-in for the host, not the real source.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final EnumProperty<ChestType> f_61392_ = EnumProperty.create("type", ChestType.class);

    private BlockStateProperties() {
    }
}
