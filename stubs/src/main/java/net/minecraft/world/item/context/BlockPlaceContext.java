// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.BlockPlaceContext: where a block item would place its block (the clicked block when replaceable, else its neighbour on the clicked face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.util.Arrays;
import java.util.Comparator;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked = true;

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult());
    }

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        this.replaceClicked = level.m_8055_(hit.m_82425_()).m_60629_(this);
    }

    /** The position the block goes to. */
    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** canPlace: the target cell can be replaced. */
    public boolean canPlace() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }

    /** getNearestLookingDirection: the direction nearest to the player's look. */
    public Direction m_7820_() {
        return byLook()[0];
    }

    /** The six directions, nearest to the player's look first. */
    private Direction[] byLook() {
        Player player = m_43723_();
        Direction[] dirs = Direction.values().clone();
        if (player != null) {
            Vec3 look = player.m_20252_(1.0F);
            Arrays.sort(dirs, Comparator.comparingDouble(
                    (Direction d) -> -(look.f_82479_ * d.m_122429_() + look.f_82480_ * d.m_122430_() + look.f_82481_ * d.m_122431_())));
        }
        return dirs;
    }

    /**
     * getNearestLookingDirections: the six directions, nearest to the player's look first; when
     * the block goes next to the clicked one, the direction into the clicked block comes first.
     */
    public Direction[] m_6232_() {
        Direction[] dirs = byLook();
        if (replaceClicked) return dirs;
        Direction into = m_43719_().m_122424_();
        Direction[] out = new Direction[dirs.length];
        out[0] = into;
        int i = 1;
        for (Direction d : dirs) if (d != into) out[i++] = d;
        return out;
    }
}
