// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: a player's 36 main slots, the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Inventory implements Container {
    /** items: 36 slots, 0-8 the hotbar */
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** offhand: 1 slot */
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** selected hotbar slot */
    public int selected;
    /** player */
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack selectedStack() {
        return items.get(selected);
    }

    /** placeItemBackInInventory: adds the stack; what does not fit is dropped by the player. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_() && player != null) player.m_36176_(stack.m_41777_(), false);
        stack.m_41764_(0);
    }

    /**
     * add: merges into stacks of the same item and tag (selected slot and off hand first), then
     * empty slots; the stack keeps what did not fit. True when anything went in (a creative
     * player's stack is always taken whole).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        order.add(36);
        for (int i = 0; i < 36; i++) if (i != selected) order.add(i);
        for (int slot : order) {
            ItemStack in = m_8020_(slot);
            if (in.m_41619_() || !ItemStack.m_150942_(in, stack)) continue;
            int room = Math.min(in.m_41741_(), 64) - in.m_41613_();
            int n = Math.min(room, stack.m_41613_());
            if (n <= 0) continue;
            in.m_41769_(n);
            stack.m_41774_(n);
            if (stack.m_41619_()) return true;
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            int n = Math.min(stack.m_41613_(), stack.m_41741_());
            items.set(i, stack.m_41620_(n));
        }
        if (stack.m_41613_() == before && player != null && player.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    /** getContainerSize */
    public int m_6643_() {
        // Minecraft counts 41 slots, with 4 armor slots and the off hand at 40; here there is no
        // armor and the off hand is slot 36.
        return 37;
    }

    /** getItem: slots 0-35 main, 36 off hand. */
    public ItemStack m_8020_(int slot) {
        if (slot < 36) return items.get(slot);
        return offhand.get(slot - 36);
    }
}
