// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers: the serializers of synched entity data.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = v -> v;
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
    /** BLOCK_POS */
    public static final EntityDataSerializer<BlockPos> f_135038_ = v -> v;
}
