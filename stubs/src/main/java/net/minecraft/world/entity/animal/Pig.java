// Stand-in for the host, not the real source.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pig extends Mob {
    public Pig(EntityType<Pig> type, Level level) { super(type, level); }
}
