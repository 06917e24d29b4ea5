// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.PickaxeItem: the right tool for the blocks of the minecraft:mineable/pickaxe tag (no tiers stood in).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.DataFiles;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    private static final ResourceLocation MINEABLE = new ResourceLocation("minecraft", "mineable/pickaxe");

    public PickaxeItem(Item.Properties properties) {
        super(properties);
    }

    /** isCorrectToolForDrops: the block is in the tag, read from data. */
    @Override
    public boolean m_8096_(BlockState state) {
        // No tier check, unlike the game's pickaxes.
        return DataFiles.tagged("blocks", MINEABLE, BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()));
    }
}
