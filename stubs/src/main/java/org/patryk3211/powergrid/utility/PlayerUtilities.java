// Stand-in for org.patryk3211.powergrid.utility.PlayerUtilities: a player's reach, and counting/taking items like a held stack from the inventory.
package org.patryk3211.powergrid.utility;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PlayerUtilities {
    public static final double SURVIVAL_REACH = 4.5;
    public static final double CREATIVE_REACH = 5.0;

    private PlayerUtilities() {
    }

    public static double getReachDistance(Player player) {
        return player != null && player.m_7500_() ? CREATIVE_REACH : SURVIVAL_REACH;
    }

    /** How many items of the stack's item the player carries (the stack itself included). */
    public static int countItems(Player player, ItemStack like) {
        Item item = like.m_41720_();
        Inventory inventory = player.m_150109_();
        int count = 0;
        boolean sawStack = false;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s == like)
                sawStack = true;
            if (!s.m_41619_() && s.m_41720_() == item)
                count += s.m_41613_();
        }
        if (!sawStack && !like.m_41619_())
            count += like.m_41613_();
        return count;
    }

    public static boolean hasEnoughItems(Player player, ItemStack like, int count) {
        if (player == null)
            return false;
        return player.m_7500_() || countItems(player, like) >= count;
    }

    /** Takes {@code count} items like the stack: from the stack first, then from the inventory. */
    public static void removeItems(Player player, ItemStack like, int count) {
        if (player == null || player.m_7500_())
            return;
        Item item = like.m_41720_();
        int fromStack = Math.min(count, like.m_41613_());
        like.m_41774_(fromStack);
        int left = count - fromStack;
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_() && left > 0; i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s == like || s.m_41619_() || s.m_41720_() != item)
                continue;
            int take = Math.min(left, s.m_41613_());
            s.m_41774_(take);
            left -= take;
        }
    }
}
