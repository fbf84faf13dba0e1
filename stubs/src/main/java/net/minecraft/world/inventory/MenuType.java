// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

/**
 * Only a name; the game's are registered.
 */
public record MenuType<T extends AbstractContainerMenu>(String name) {
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>("generic_9x3");
    public static final MenuType<ChestMenu> f_39962_ = new MenuType<>("generic_9x6");
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>("smithing");
}
