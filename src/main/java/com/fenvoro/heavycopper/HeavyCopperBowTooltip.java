/*
 * Strips from the bow's tooltip every attribute-modifier line that mentions the library's
 * pull-time attribute, and leaves other items and lines alone. The attribute's display name is
 * resolved on each event and matched as a substring inside each line's Component arguments.
 */
package com.fenvoro.heavycopper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 重铜弓的工具提示：去掉 Ranged Weapon API 显示的原始拉弓时间属性行。
 */
public final class HeavyCopperBowTooltip {

    private static final String PULL_TIME_NAME_KEY = "attribute.name.ranged_weapon.pull_time";

    @SubscribeEvent
    public static void onItemTooltip(final ItemTooltipEvent event) {
        if (!event.getItemStack().m_150930_(HeavyCopperItems.HEAVY_COPPER_BOW.get())) {
            return;
        }
        // Comparing localized text rather than keys makes the match follow the current language.
        final String pullTimeName = Component.m_237115_(PULL_TIME_NAME_KEY).getString();
        event.getToolTip().removeIf(line -> isRawPullTimeModifier(line, pullTimeName));
    }

    /**
     * 判定一行是否属性修饰行：翻译键以 attribute.modifier. 开头，
     * 且参数里含拉弓时间属性的本地化名。
     */
    private static boolean isRawPullTimeModifier(final Component line, final String pullTimeName) {
        if (line.m_214077_() instanceof TranslatableContents contents) {
            if (!contents.m_237508_().startsWith("attribute.modifier.")) {
                return false;
            }
            // Only Component arguments are checked; string or number arguments and
            // non-translatable lines never match, so those lines stay.
            for (final Object arg : contents.m_237523_()) {
                if (arg instanceof Component component
                        && component.getString().contains(pullTimeName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private HeavyCopperBowTooltip() {
    }
}
