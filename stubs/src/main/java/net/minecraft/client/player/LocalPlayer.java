// Stand-in for the host, not the real source.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The other end of this player's connection: the integrated server's player. */
    public final ServerPlayer connection;
    public boolean swinging;

    public LocalPlayer(ClientLevel level, ServerPlayer connection) {
        super(level, connection.m_7755_().getString());
        this.connection = connection;
        m_20084_(connection.m_20148_());
    }
}
