package com.lorlenia.insulator;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

/** A player's hands in the insulator tests: items by id, right clicks on block faces, picked-up drops. */
final class Play {
    private Play() {}

    static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id.contains(":") ? id : "lorlenia:" + id));
    }

    static Block block(String id) {
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id.contains(":") ? id : "lorlenia:" + id));
    }

    /** Puts a stack of the item in the main hand and returns it. */
    static ItemStack hold(ServerPlayer player, String id, int count) {
        return hold(player, new ItemStack(item(id), count));
    }

    static ItemStack hold(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Right click with the main hand on the face of a block, at the face's centre. */
    static InteractionResult click(ServerPlayer player, BlockPos pos, Direction face) {
        return click(player, pos, face, Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5));
    }

    static InteractionResult click(ServerPlayer player, BlockPos pos, Direction face, Vec3 hit) {
        return ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    /** Takes every dropped item lying within 3 blocks of pos out of the world. */
    static List<ItemStack> pickUp(Level level, BlockPos pos) {
        List<ItemEntity> found = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(3), e -> true);
        found.forEach(ItemEntity::m_146870_);
        return found.stream().map(ItemEntity::item).toList();
    }
}
