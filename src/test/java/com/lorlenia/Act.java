package com.lorlenia;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.patryk3211.powergrid.electricity.wire.WireItem;

/** What a player does in the tests: items by id, holding, clicking block faces, placing, wiring, picking up drops. */
public final class Act {
    private Act() {}

    /** An item by id ("lorlenia:" when no namespace is given); an unknown id fails. */
    public static Item item(String id) {
        // An unknown id comes back as air rather than null, so air is checked too; asking for
        // "air" itself also fails.
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id.contains(":") ? id : "lorlenia:" + id));
        if (item == null || item == BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("air")))
            throw new IllegalArgumentException("no item " + id);
        return item;
    }

    public static Block block(String id) {
        // Unlike item, nothing is rejected here: whatever the registry returns for an unknown id
        // comes back.
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id.contains(":") ? id : "lorlenia:" + id));
    }

    public static ItemStack stack(String id, int n) {
        return new ItemStack(item(id), n);
    }

    /** Puts the stack in the main hand and returns it. */
    public static ItemStack hold(Player player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public static ItemStack hold(Player player, String id, int count) {
        return hold(player, stack(id, count));
    }

    /** On a client run both players hold the stack (the game keeps them in step); returns the server's stack. */
    public static ItemStack holdBoth(ServerPlayer player, LocalPlayer local, ItemStack stack) {
        hold(local, stack.m_41777_());
        return hold(player, stack);
    }

    /** Right click with the main hand on the face of a block, at the face's centre. */
    public static InteractionResult click(Player player, BlockPos pos, Direction face) {
        // The hit is the block centre plus half a block along the face normal: UP on (0, 5, 0)
        // gives (0.5, 6.0, 0.5).
        return click(player, pos, face, Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5));
    }

    public static InteractionResult click(Player player, BlockPos pos, Direction face, Vec3 hit) {
        return ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    /** The player uses the held stack on the centre of a block face. */
    public static InteractionResult use(ServerPlayer player, ItemStack held, BlockPos pos, Direction face) {
        hold(player, held);
        return click(player, pos, face);
    }

    /** Standing south of pos and looking north, the player uses the item on the top of a dirt block under pos. */
    public static InteractionResult place(ServerPlayer player, String id, BlockPos pos) {
        return place(player, stack(id, 1), pos);
    }

    public static InteractionResult place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // Dirt under pos gives the click a surface, so the placed block lands at pos itself.
        player.m_9236_().m_46597_(pos.m_7495_(), Blocks.DIRT.m_49966_());
        // Feet level with pos, 3 blocks south of its centre; yaw 180 looks north, which decides
        // the placed block's facing.
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 3.5);
        player.m_146922_(180f);
        return use(player, stack, pos.m_7495_(), Direction.UP);
    }

    /**
     * Joins terminal ta of a and terminal tb of b (-1: the block's only terminal) with a stack of the
     * wire item, the player clicking each terminal it looks at; the player then stands where it stood. The wire laid.
     */
    public static BaseWireEntity wire(ServerPlayer player, String item, BlockPos a, int ta, BlockPos b, int tb) {
        return wire(player, item(item), a, ta, b, tb);
    }

    public static BaseWireEntity wire(ServerPlayer player, Item item, BlockPos a, int ta, BlockPos b, int tb) {
        Level level = player.m_9236_();
        Vec3 at = player.m_20182_();
        // Pitch is worked out from the look vector's height so that the look can be restored after
        // aim moves the player.
        float yaw = player.m_146908_(), pitch = (float) Math.toDegrees(-Math.asin(player.m_20252_(1).f_82480_));
        // A full stack of 64 so the two clicks never run the wire out.
        hold(player, new ItemStack(item, 64));
        AABB near = new AABB(a).m_82400_(64);
        // Wires already in the area are noted first so the new one is found by difference.
        List<BaseWireEntity> before = level.m_45976_(BaseWireEntity.class, near);
        click(player, a, Direction.UP, aim(player, a, ta));
        click(player, b, Direction.UP, aim(player, b, tb));
        List<BaseWireEntity> after = new ArrayList<>(level.m_45976_(BaseWireEntity.class, near));
        after.removeAll(before);
        // Exactly one new wire counts as success; the action bar messages say why the game refused
        // otherwise.
        if (after.size() != 1) throw new AssertionError("no wire laid: " + player.actionBarMessages);
        player.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        return after.get(0);
    }

    /**
     * Looks at terminal index of the block at pos from 1.5 blocks off, from the first side whose
     * view lands on that terminal; the point looked at.
     */
    private static Vec3 aim(ServerPlayer player, BlockPos pos, int index) {
        Level level = player.m_9236_();
        IElectric electric = IElectric.getAt(level, pos);
        BlockState state = level.m_8055_(pos);
        // With index -1 this takes the first terminal present in this state; the loop ends as soon
        // as index is set. If there is none, index stays -1.
        for (int i = 0; index < 0 && i < electric.terminalCount(); i++)
            if (electric.terminal(state, i) != null) index = i;
        Vec3 target = Vec3.m_82528_(pos).m_82549_(electric.terminal(state, index).getOrigin());
        // UP is tried first; a view from below is never tried.
        for (Direction from : new Direction[]{Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            // The eye is 1.5 blocks from the terminal, well inside the 4-block ray cast below.
            Vec3 eye = target.m_82520_(from.m_122429_() * 1.5, from.m_122430_() * 1.5, from.m_122431_() * 1.5);
            Vec3 d = target.m_82546_(eye).m_82541_();
            // Yaw is atan2(-dx, dz) and pitch -asin(dy): looking straight down from above, d = (0,
            // -1, 0), gives pitch 90.
            player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
            player.m_146926_((float) Math.toDegrees(-Math.asin(d.f_82480_)));
            // Feet are placed eye height below the eye point, so the eyes sit exactly there.
            player.m_6034_(eye.f_82479_, eye.f_82480_ - player.eyeHeight(), eye.f_82481_);
            // A side counts only if the ray hits this block and the wire item would pick this same
            // terminal there.
            if (player.m_19907_(4, 1, false) instanceof BlockHitResult hit && hit.m_82425_().equals(pos)
                    && WireItem.pickTerminal(level, pos, hit.m_82450_()) == index)
                return hit.m_82450_();
        }
        throw new AssertionError("terminal " + index + " of " + state + " cannot be clicked");
    }

    /** The wires (or other entities of the type) within 64 blocks of the origin. */
    public static <T extends Entity> List<T> wires(Level level, Class<T> type) {
        // The box is around the world origin, not any block: 64 each way, and y from -64 to 128.
        return new ArrayList<>(level.m_45976_(type, new AABB(-64, -64, -64, 64, 128, 64)));
    }

    /** Takes every dropped item lying within r blocks of pos out of the world. */
    public static List<ItemStack> pickUp(Level level, BlockPos pos, double r) {
        List<ItemEntity> found = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(r));
        // The item entities are removed before their stacks are returned, so a later pickUp in the
        // same area finds nothing from this one.
        found.forEach(ItemEntity::m_146870_);
        return found.stream().map(ItemEntity::item).toList();
    }

    /** The goggle lines a block entity shows. */
    public static List<String> goggles(Object be) {
        List<Component> lines = new ArrayList<>();
        ((IHaveGoggleInformation) be).addToGoggleTooltip(lines, false);
        return lines.stream().map(Component::getString).toList();
    }
}
