// Stand-in for the host, not the real source.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<Zombie> type, Level level) { super(type, level); }
}
