// Stand-in for the host, not the real source.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * getEntity is untyped here; Forge's returns ItemEntity.
 */
@Cancelable
public class ItemTossEvent extends EntityEvent {
    private final Player player;

    public ItemTossEvent(ItemEntity entity, Player player) {
        super(entity);
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
