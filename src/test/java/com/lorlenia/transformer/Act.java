package com.lorlenia.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

/** What a player does in these tests: hold items, place them, use blocks, lay wires. */
public final class Act {
    private Act() {}

    /** A stack of an item by id ("lorlenia:" when no namespace is given). */
    public static ItemStack stack(String id, int n) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id.contains(":") ? id : "lorlenia:" + id)), n);
    }

    /** Standing south of pos and looking north, the player uses the item on the top of a dirt block under pos. */
    public static InteractionResult place(ServerPlayer player, String id, BlockPos pos) {
        return place(player, stack(id, 1), pos);
    }

    public static InteractionResult place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.m_9236_().m_46597_(pos.m_7495_(), Blocks.DIRT.m_49966_());
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 3.5);
        player.m_146922_(180f);
        return use(player, stack, pos.m_7495_(), Direction.UP);
    }

    /** The player uses the held stack on the centre of a block face. */
    public static InteractionResult use(ServerPlayer player, ItemStack held, BlockPos pos, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        Vec3 hit = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        return ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    /** With a stack of the wire item, the player clicks terminal ta of a, then terminal tb of b; returns the wire laid. */
    public static BaseWireEntity wire(ServerPlayer player, String item, BlockPos a, int ta, BlockPos b, int tb) {
        Level level = player.m_9236_();
        ItemStack wire = stack(item, 64);
        player.m_21008_(InteractionHand.MAIN_HAND, wire);
        for (Object[] end : new Object[][]{{a, ta}, {b, tb}}) {
            BlockPos pos = (BlockPos) end[0];
            Vec3 hit = IElectric.getAt(level, pos).terminal(level.m_8055_(pos), (int) end[1]).getOrigin()
                    .m_82520_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            assertEquals(InteractionResult.SUCCESS, wire.m_41720_().m_6225_(
                    new UseOnContext(level, player, InteractionHand.MAIN_HAND, wire, new BlockHitResult(hit, Direction.UP, pos, false))));
        }
        List<BaseWireEntity> wires = level.m_6443_(BaseWireEntity.class, new AABB(a).m_82400_(50), w -> true);
        return wires.get(wires.size() - 1);
    }

    /** The goggle lines a block entity shows. */
    public static List<String> goggles(Object be) {
        List<Component> lines = new ArrayList<>();
        ((IHaveGoggleInformation) be).addToGoggleTooltip(lines, false);
        return lines.stream().map(Component::getString).toList();
    }
}
