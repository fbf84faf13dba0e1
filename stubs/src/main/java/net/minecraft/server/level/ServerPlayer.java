// Stand-in for the host, not the real source.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    /** Sounds played to this player alone. */
    public final List<SoundEvent> heardSounds = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    @Override public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { heardSounds.add(sound); }
}
