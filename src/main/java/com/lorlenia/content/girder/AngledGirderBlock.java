package com.lorlenia.content.girder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A girder block that can hold a vertical pole and two horizontal diagonals
 * ({@code DIAG_A}, {@code DIAG_B}). Arms toward the four corners, corner nodes
 * and top/bottom clamps are derived from the block's own parts and its
 * neighbours.
 */
public class AngledGirderBlock extends Block implements SimpleWaterloggedBlock {
    /** A vertical post. */
    public static final BooleanProperty POLE = BooleanProperty.m_61465_("pole");
    public static final BooleanProperty DIAG_A = BooleanProperty.m_61465_("diag_a");
    public static final BooleanProperty DIAG_B = BooleanProperty.m_61465_("diag_b");
    // Horizontal arms reaching toward each corner of the block.
    public static final BooleanProperty NE = BooleanProperty.m_61465_("ne");
    public static final BooleanProperty SE = BooleanProperty.m_61465_("se");
    public static final BooleanProperty SW = BooleanProperty.m_61465_("sw");
    public static final BooleanProperty NW = BooleanProperty.m_61465_("nw");
    /** A joint where an arm meets a neighbouring {@code DIAG_B} strut. */
    public static final BooleanProperty NODE_NE = BooleanProperty.m_61465_("node_ne");
    public static final BooleanProperty NODE_SW = BooleanProperty.m_61465_("node_sw");
    public static final BooleanProperty TOP = BooleanProperty.m_61465_("top");
    public static final BooleanProperty BOTTOM = BooleanProperty.m_61465_("bottom");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /** One of the block's four horizontal corners. */
    public enum Corner {
        /**
         * dx is +1 toward east and dz is +1 toward south, matching block coordinates; NE is (1,
         * -1).
         */
        NE(1, -1), SE(1, 1), SW(-1, 1), NW(-1, -1);

        /** Unit step toward this corner, parallel to {@link #diagonal}. */
        public final int dx, dz;

        Corner(int dx, int dz) {
            this.dx = dx;
            this.dz = dz;
        }

        public BooleanProperty arm() {
            return switch (this) {
                case NE -> AngledGirderBlock.NE;
                case SE -> AngledGirderBlock.SE;
                case SW -> AngledGirderBlock.SW;
                case NW -> AngledGirderBlock.NW;
            };
        }

        /** The diagonal this corner lies on. */
        public BooleanProperty diagonal() {
            // NE and SW share a diagonal, as do SE and NW; rotation and mirroring rely on this
            // pairing to swap DIAG_A and DIAG_B.
            return this == NE || this == SW ? DIAG_A : DIAG_B;
        }

        /** The corner across the block. */
        public Corner opposite() {
            // Corners are declared clockwise (NE, SE, SW, NW), so adding 2 reaches the corner
            // across and adding 1 the next one clockwise; reordering the constants breaks
            // opposite(), clockwise() and rotation.
            return values()[(ordinal() + 2) % 4];
        }

        public Corner clockwise() {
            return values()[(ordinal() + 1) % 4];
        }

        public BlockPos step(BlockPos pos) {
            return pos.m_7918_(dx, 0, dz);
        }
    }

    /**
     * Filled once in the constructor for every state, so lookups never miss and nothing is built
     * on the hot path.
     */
    private final Map<BlockState, VoxelShape> shapes = new HashMap<>();

    public AngledGirderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every property off except the pole.
        BlockState defaults = f_49792_.m_61090_();
        for (var property : new BooleanProperty[] {
                POLE, DIAG_A, DIAG_B, NE, SE, SW, NW, NODE_NE, NODE_SW,
                TOP, BOTTOM, WATERLOGGED }) {
            defaults = defaults.m_61124_(property, false);
        }
        m_49959_(defaults.m_61124_(POLE, true));

        // Shapes are cached per state.
        for (BlockState state : f_49792_.m_61056_()) {
            shapes.put(state, buildShape(state));
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POLE, DIAG_A, DIAG_B, NE, SE, SW, NW, NODE_NE, NODE_SW,
                TOP, BOTTOM, WATERLOGGED);
    }

    /** Whether {@code state} carries its own strut along this diagonal. */
    private static boolean owns(BlockState state, BooleanProperty diagonal) {
        return state.m_60734_() instanceof AngledGirderBlock && state.m_61143_(diagonal);
    }

    public static boolean hasHorizontalArms(BlockState state) {
        return state.m_61143_(NE) || state.m_61143_(SE) || state.m_61143_(SW) || state.m_61143_(NW);
    }

    /**
     * Recompute the arms, corner nodes and vertical clamps from this block's
     * parts and its neighbours.
     */
    public static BlockState refresh(BlockState state, LevelAccessor level, BlockPos pos) {
        for (Corner c : Corner.values()) {
            // An arm shows when this block has the corner's diagonal or the diagonal neighbour
            // carries the same diagonal, so struts from both sides meet at the corner.
            boolean arm = state.m_61143_(c.diagonal())
                    || owns(level.m_8055_(c.step(pos)), c.diagonal());
            state = state.m_61124_(c.arm(), arm);
        }

        // A node needs a DIAG_B strut in one of the two neighbours beside that corner.
        boolean bAtNe = owns(level.m_8055_(pos.m_122029_()), DIAG_B) || owns(level.m_8055_(pos.m_122012_()), DIAG_B);
        boolean bAtSw = owns(level.m_8055_(pos.m_122024_()), DIAG_B) || owns(level.m_8055_(pos.m_122019_()), DIAG_B);
        // No south-west node when the south-west diagonal neighbour is a girder.
        boolean swTaken = level.m_8055_(Corner.SW.step(pos)).m_60734_() instanceof AngledGirderBlock;
        state = state.m_61124_(NODE_NE, state.m_61143_(NE) && bAtNe)
                .m_61124_(NODE_SW, state.m_61143_(SW) && bAtSw && !swTaken);

        // Clamps only appear with horizontal arms, and then either always (pole
        // or arms on both diagonals) or where there is something above/below to grip.
        boolean beam = hasHorizontalArms(state);
        // A pole, or arms on both diagonals, counts as self-braced and always gets both clamps; a
        // single diagonal only clamps onto a solid neighbour.
        boolean braced = state.m_61143_(POLE)
                || ((state.m_61143_(NE) || state.m_61143_(SW)) && (state.m_61143_(SE) || state.m_61143_(NW)));
        return state
                .m_61124_(TOP, beam && (braced || supports(level, pos.m_7494_())))
                .m_61124_(BOTTOM, beam && (braced || supports(level, pos.m_7495_())));
    }

    /**
     * A clamp needs a neighbour that is not air and has a non-empty shape.
     */
    private static boolean supports(LevelAccessor level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Air and blocks with an empty shape, such as some plants, give nothing to grip.
        return !state.m_60795_() && !state.m_60808_(level, pos).m_83281_();
    }

    private static int ownedParts(BlockState state) {
        return (state.m_61143_(POLE) ? 1 : 0)
                + (state.m_61143_(DIAG_A) ? 1 : 0)
                + (state.m_61143_(DIAG_B) ? 1 : 0);
    }

    private static boolean sameOwnedParts(BlockState first, BlockState second) {
        return first.m_61143_(POLE) == second.m_61143_(POLE)
                && first.m_61143_(DIAG_A) == second.m_61143_(DIAG_A)
                && first.m_61143_(DIAG_B) == second.m_61143_(DIAG_B);
    }

    /**
     * Braces are joined across their corners, so a change can alter several
     * neighbours' arms.
     */
    private static void refreshDiagonalNeighbours(Level level, BlockPos pos) {
        for (Corner c : Corner.values()) {
            BlockPos n = c.step(pos);
            BlockState ns = level.m_8055_(n);
            if (ns.m_60734_() instanceof AngledGirderBlock) {
                BlockState updated = refresh(ns, level, n);
                // States are interned, so reference comparison is enough to skip a redundant
                // update; flag 3 notifies neighbours and clients.
                if (updated != ns) {
                    level.m_7731_(n, updated, 3);
                }
            }
        }
    }

    public static BooleanProperty diagonalFacing(float yRot) {
        // The diagonal that the horizontal look direction runs closest along.
        float yaw = yRot * 0.017453292F;
        double lx = -Mth.m_14031_(yaw);
        double lz = Mth.m_14089_(yaw);
        // Ties go to DIAG_A.
        return Math.abs(lx - lz) >= Math.abs(lx + lz) ? DIAG_A : DIAG_B;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // The default pole is cleared first so only the part chosen below is set.
        BlockState state = this.m_49966_().m_61124_(POLE, false);

        // Clicking a top or bottom face places a pole; clicking a side places the diagonal the
        // player faces.
        if (ctx.m_43719_().m_122434_() == Direction.Axis.Y) {
            state = state.m_61124_(POLE, true);
        } else {
            state = state.m_61124_(diagonalFacing(ctx.m_7074_()), true);
        }

        state = state.m_61124_(WATERLOGGED, level.m_6425_(pos).m_76152_() == Fluids.f_76193_);
        return refresh(state, level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(this.m_5456_()) || player.m_6144_()) {
            return InteractionResult.PASS;
        }

        Direction face = hit.m_82434_();
        BooleanProperty part;
        BlockPos target;
        if (face.m_122434_() == Direction.Axis.Y) {
            // Extend the pole through the face that was hit.
            if (!state.m_61143_(POLE)) {
                return InteractionResult.PASS;
            }
            part = POLE;
            target = pos;
            // Walks up to 32 blocks past pole segments so the new pole lands at the first block
            // without one; at the limit the last visited block is used.
            for (int i = 0; i < 32 && isStrutWith(level.m_8055_(target), POLE); i++) {
                target = target.m_121945_(face);
            }
        } else {
            // Use the diagonal the player is facing.
            part = diagonalFacing(player.m_146908_());
            if (!state.m_61143_(part)) {
                target = pos; // Add the diagonal to this block.
            } else {
                // Grow the diagonal from its end on the side of the hit face.
                Corner end = null;
                for (Corner c : Corner.values()) {
                    // Picks the end of the diagonal whose step points outward through the hit
                    // face; for an east face (x = 1) on DIAG_A this is NE. A face giving no
                    // positive end falls back to PASS.
                    if (c.diagonal() == part && c.dx * face.m_122429_() + c.dz * face.m_122431_() > 0) {
                        end = c;
                    }
                }
                if (end == null) {
                    return InteractionResult.PASS;
                }
                target = pos;
                // Same 32-step cap as for the pole, following the diagonal toward the chosen end.
                for (int i = 0; i < 32 && isStrutWith(level.m_8055_(target), part); i++) {
                    target = end.step(target);
                }
            }
        }

        return placePart(level, target, part, player, hand, stack, face);
    }

    private static boolean isStrutWith(BlockState state, BooleanProperty part) {
        return state.m_60734_() instanceof AngledGirderBlock && state.m_61143_(part);
    }

    private InteractionResult placePart(Level level, BlockPos target, BooleanProperty part,
            Player player, InteractionHand hand, ItemStack stack, Direction face) {
        BlockState existing = level.m_8055_(target);
        BlockState placed;
        // Adding a part to an existing girder keeps its other parts; only the new one is set.
        if (existing.m_60734_() == this) {
            if (existing.m_61143_(part)) {
                return InteractionResult.FAIL; // That block has this part already.
            }
            placed = existing.m_61124_(part, true);
        } else if (existing.m_247087_() && level.m_46739_(target)) {
            // A new block, waterlogged when placed into water.
            placed = m_49966_().m_61124_(POLE, false)
                    .m_61124_(part, true)
                    .m_61124_(WATERLOGGED, level.m_6425_(target).m_76152_() == Fluids.f_76193_);
        } else {
            return InteractionResult.FAIL; // Nowhere to put it.
        }

        // Respects build permissions and adventure-mode rules before anything changes.
        if (!player.m_36204_(target, face, stack)) {
            return InteractionResult.FAIL;
        }

        // The client only reports success; the server makes the change, plays the sound and uses
        // up the item.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // Refreshed before setting so arms and clamps are right at once; neighbours update through
        // onPlace.
        level.m_7731_(target, refresh(placed, level, target), 3);
        SoundType sound = placed.m_60827_();
        level.m_5594_(null, target, sound.m_56777_(), SoundSource.BLOCKS,
                (sound.m_56773_() + 1.0F) / 2.0F, sound.m_56774_() * 0.8F);
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbourState,
            LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        if (state.m_61143_(WATERLOGGED)) {
            // A waterlogged girder keeps water flowing by scheduling a water tick on every
            // neighbour change.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return refresh(state, level, pos);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.m_6807_(state, level, pos, oldState, moved);
        // Neighbours only need refreshing when a girder appears or its pole or diagonals change;
        // arm, node or clamp changes alone don't alter them, which stops updates bouncing between
        // girders.
        if (!level.f_46443_ && (!oldState.m_60713_(this) || !sameOwnedParts(state, oldState))) {
            refreshDiagonalNeighbours(level, pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.m_6810_(state, level, pos, newState, moved);
        // When the girder is only changing state, onPlace handles it instead.
        if (!level.f_46443_ && !newState.m_60713_(this)) {
            refreshDiagonalNeighbours(level, pos);
        }
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    /**
     * Drops scale with the number of owned parts (pole and diagonals), at
     * least one.
     */
    @Override
    public java.util.List<ItemStack> m_49635_(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder builder) {
        // A block with no owned parts still drops at least its base loot. Two diagonals give
        // double the count of each base drop.
        int parts = Math.max(1, ownedParts(state));
        java.util.List<ItemStack> out = new java.util.ArrayList<>();
        for (ItemStack drop : super.m_49635_(state, builder)) {
            ItemStack copy = drop.m_41777_();
            copy.m_41764_(copy.m_41613_() * parts);
            out.add(copy);
        }
        return out;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the cached shape, including arms, nodes and clamps.
        return shapes.get(state);
    }

    @Override
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        // The interaction shape always includes the pole box.
        return Shapes.m_83110_(super.m_7947_(state, level, pos),
                m_49796_(4, 0, 4, 12, 16, 12));
    }

    /**
     * Arms and nodes span y 2..14, the clamps 0..5 and 11..16.
     */
    private static VoxelShape buildShape(BlockState state) {
        VoxelShape shape = Shapes.m_83040_();
        if (state.m_61143_(POLE)) {
            shape = Shapes.m_83110_(shape, m_49796_(4, 0, 4, 12, 16, 12));
        }
        for (Corner c : Corner.values()) {
            if (!state.m_61143_(c.arm())) {
                continue;
            }
            // Boxes stepping out from the centre toward the corner.
            for (int k = 1; k <= 7; k += 2) {
                // Box centres at 1, 3, 5 and 7 pixels out from the middle; for NE with k =
                // 7 the centre is (15, 1), clamped to 12.5..16 and 0..3.5.
                double cx = 8 + c.dx * k, cz = 8 + c.dz * k;
                shape = Shapes.m_83110_(shape, m_49796_(
                        Math.max(0, cx - 2.5), 2, Math.max(0, cz - 2.5),
                        Math.min(16, cx + 2.5), 14, Math.min(16, cz + 2.5)));
            }
        }
        // Nodes sit in the north-east and south-west corners.
        if (state.m_61143_(NODE_NE)) shape = Shapes.m_83110_(shape, m_49796_(11, 2, 0, 16, 14, 5));
        if (state.m_61143_(NODE_SW)) shape = Shapes.m_83110_(shape, m_49796_(0, 2, 11, 5, 14, 16));
        if (state.m_61143_(TOP)) {
            shape = Shapes.m_83110_(shape, m_49796_(4, 11, 4, 12, 16, 12));
        }
        if (state.m_61143_(BOTTOM)) {
            shape = Shapes.m_83110_(shape, m_49796_(4, 0, 4, 12, 5, 12));
        }
        // Fall back to the pole box when nothing is set.
        return shape.m_83281_() ? m_49796_(4, 0, 4, 12, 16, 12) : shape.m_83296_();
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return false;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // COUNTERCLOCKWISE_90 is three clockwise steps in Corner order.
        int turns = switch (rotation) {
            case NONE -> 0;
            case CLOCKWISE_90 -> 1;
            case CLOCKWISE_180 -> 2;
            case COUNTERCLOCKWISE_90 -> 3;
        };
        if (turns == 0) {
            return state;
        }
        BlockState out = state;
        for (Corner c : Corner.values()) {
            Corner to = c;
            for (int t = 0; t < turns; t++) {
                to = to.clockwise();
            }
            // Each arm moves to the corner the given turns reach; for a quarter turn NE goes to
            // SE.
            out = out.m_61124_(to.arm(), state.m_61143_(c.arm()));
        }
        // A quarter turn swaps the two diagonals.
        if (turns % 2 == 1) {
            out = out
                    .m_61124_(DIAG_A, state.m_61143_(DIAG_B))
                    .m_61124_(DIAG_B, state.m_61143_(DIAG_A));
        }
        // Nodes are tied to the NE and SW corners, so only a half turn maps them onto each other.
        return withNodesFromArms(out, turns == 2);
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) {
            return state;
        }
        // FRONT_BACK flips x, LEFT_RIGHT flips z; either way each diagonal maps onto the other.
        boolean flipX = mirror == Mirror.FRONT_BACK;
        BlockState out = state
                .m_61124_(DIAG_A, state.m_61143_(DIAG_B))
                .m_61124_(DIAG_B, state.m_61143_(DIAG_A));
        for (Corner c : Corner.values()) {
            Corner to = c;
            for (Corner m : Corner.values()) {
                if (m.dx == (flipX ? -c.dx : c.dx) && m.dz == (flipX ? c.dz : -c.dz)) {
                    to = m;
                }
            }
            out = out.m_61124_(to.arm(), state.m_61143_(c.arm()));
        }
        // A mirror never keeps nodes; they return once refresh runs again from the neighbours.
        return withNodesFromArms(out, false);
    }

    /**
     * Nodes survive only a half turn, where they swap; otherwise they are
     * cleared. A node is kept only while its arm is present.
     */
    private static BlockState withNodesFromArms(BlockState state, boolean halfTurn) {
        boolean ne = state.m_61143_(NODE_NE);
        boolean sw = state.m_61143_(NODE_SW);
        if (halfTurn) {
            boolean swap = ne;
            ne = sw;
            sw = swap;
        } else {
            ne = sw = false;
        }
        return state
                .m_61124_(NODE_NE, ne && state.m_61143_(NE))
                .m_61124_(NODE_SW, sw && state.m_61143_(SW));
    }

}
