package com.fenvoro.heavycopper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import standin.Game;
import standin.Launcher;

/** Loads the mod once, as the launcher does, and gives each test a fresh game with one player. */
final class TestGame {
    static {
        Launcher.load("com.fenvoro.heavycopper.HeavyCopper");
    }

    final Game game = new Game();
    final ServerPlayer player = game.join("Steve");

    /** Puts the stack in the player's main hand (hotbar slot 0). */
    ItemStack hold(ItemStack stack) {
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().m_6836_(0, stack);
        return stack;
    }

    /** Spawns a zombie in the overworld at (x, 64, z). */
    Zombie zombie(double x, double z) {
        Zombie mob = EntityType.ZOMBIE.m_20615_(game.overworld);
        mob.m_6027_(x, 64, z);
        game.overworld.m_7967_(mob);
        return mob;
    }
}
