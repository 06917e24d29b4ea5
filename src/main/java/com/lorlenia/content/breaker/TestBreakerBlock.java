package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * A test breaker that can be attached to a floor, ceiling or wall. Its shape and terminals are
 * authored in the floor frame and rotated by roll ({@link #ROLLED}), pitch ({@link #FACE}) and
 * yaw ({@link #FACING}).
 */
public class TestBreakerBlock extends ElectricBlock implements IBE<TestBreakerBlockEntity>, AnyWireDevice {

    /** Which surface the breaker is bolted to — floor, ceiling or wall. */
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.f_61376_;
    /** Horizontal facing, which sets the yaw. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /** Whether the breaker is open. */
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    /** Extra 90° turn of the floor frame before the pitch; set by sneaking when placing on a wall. */
    public static final BooleanProperty ROLLED = BooleanProperty.m_61465_("rolled");

    /** How many pixels the join beam reaches past the block edge toward a joined drive. */
    public static final float JOIN_OVERHANG = 3f;

    /** Yaw in degrees for a horizontal facing, clockwise from NORTH = 0. */
    public static int yaw(Direction facing) {
        return switch (facing) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0; // NORTH
        };
    }

    /**
     * Order must agree with facingIndex, which is used to look up the precomputed shapes.
     */
    private static final Direction[] HORIZONTALS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private final BreakerTier tier;
    private final int poles;
    private final BreakerSwing swing;
    /** [roll][horizontal-index] → shape, for each attach face. Roll: 0 = unrolled, 1 = rolled. */
    private final Map<AttachFace, VoxelShape[][]> shapes = new EnumMap<>(AttachFace.class);

    public TestBreakerBlock(BlockBehaviour.Properties properties, BreakerTier tier, int poles, BreakerSwing swing) {
        super(properties);
        this.tier = tier;
        this.poles = poles;
        this.swing = swing;
        m_49959_(m_49966_()
                .m_61124_(FACE, AttachFace.FLOOR)
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(OPEN, false)
                .m_61124_(ROLLED, false));

        List<double[]> shapeBoxes = buildShapeBoxes(tier, poles);
        for (AttachFace face : AttachFace.values()) {
            // Index 0 is unrolled and 1 is rolled, following orientedShape.
            VoxelShape[][] perRoll = new VoxelShape[2][HORIZONTALS.length];
            // Precompute the shape for every roll, pitch (from FACE) and yaw (from FACING).
            for (int r = 0; r < 2; r++)
                for (int fi = 0; fi < HORIZONTALS.length; fi++)
                    perRoll[r][fi] = rotateBoxesToShape(shapeBoxes, roll(r == 1), pitch(face), yaw(HORIZONTALS[fi]));
            shapes.put(face, perRoll);
        }

        // Terminals use the same roll, pitch, yaw transform as the shape.
        TerminalBoundingBox[] northTerminals = buildTerminals(tier, poles);
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> {
                    int r = roll(state.m_61143_(ROLLED));
                    int p = pitch(state.m_61143_(FACE));
                    int y = yaw(state.m_61143_(FACING));
                    TerminalBoundingBox[] out = new TerminalBoundingBox[northTerminals.length];
                    for (int i = 0; i < northTerminals.length; i++)
                        out[i] = northTerminals[i].rotateAroundY(r).rotateAroundX(p).rotateAroundY(y);
                    return out;
                })
                .withShapeMapper(state -> orientedShape(state.m_61143_(FACE), state.m_61143_(ROLLED), state.m_61143_(FACING)))
                .build());
    }

    public BreakerTier getTier() {
        return tier;
    }

    public int getPoles() {
        return poles;
    }

    public BreakerSwing getSwing() {
        return swing;
    }

    /**
     * The side, in the unrotated frame, toward an adjacent {@link BreakerShaftBottom} that is not a
     * {@link StandaloneDrive}, else null.
     */
    @Nullable
    public static Direction joinedDrive(BlockGetter level, BlockPos pos, BlockState state) {
        // Only the first matching neighbour counts, in the plane's fixed order; standalone drives
        // never join.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            Block block = level.m_8055_(pos.m_121945_(d)).m_60734_();
            if (block instanceof BreakerShaftBottom && !(block instanceof StandaloneDrive))
                return toAuthoredFrame(state, d);
        }
        return null;
    }

    /** Carry a world direction back into the authored frame by inverting yaw·pitch·roll in reverse order. */
    private static Direction toAuthoredFrame(BlockState state, Direction world) {
        Vec3i v = world.m_122436_();
        // The undo runs in reverse: yaw first, then pitch, then roll. Mixing this order up would
        // point the beam at the wrong side when the breaker sits on a wall.
        v = rotateY(v, -yaw(state.m_61143_(FACING)));
        v = rotateX(v, -pitch(state.m_61143_(FACE)));
        v = rotateY(v, -roll(state.m_61143_(ROLLED)));
        Direction out = Direction.m_122378_(v.m_123341_(), v.m_123342_(), v.m_123343_());
        // A vertical or unmatched result falls back to NORTH so callers always get a side.
        return out == null ? Direction.NORTH : out;
    }

    private static Vec3i rotateY(Vec3i v, int degrees) {
        // floorMod makes negative angles work: -90 becomes 3 quarter turns.
        int steps = Math.floorMod(degrees / 90, 4);
        int x = v.m_123341_(), z = v.m_123343_();
        for (int i = 0; i < steps; i++) {
            // One quarter turn maps (x, z) to (-z, x); EAST (1, 0) turns to SOUTH (0, 1).
            int nx = -z, nz = x;
            x = nx;
            z = nz;
        }
        return new Vec3i(x, v.m_123342_(), z);
    }

    private static Vec3i rotateX(Vec3i v, int degrees) {
        int steps = Math.floorMod(degrees / 90, 4);
        int y = v.m_123342_(), z = v.m_123343_();
        for (int i = 0; i < steps; i++) {
            int ny = -z, nz = y;
            y = ny;
            z = nz;
        }
        return new Vec3i(v.m_123341_(), y, z);
    }

    /**
     * Join beam box on one horizontal side, in the unrotated frame: from the near post out to
     * {@link #JOIN_OVERHANG} pixels past the block edge, at the rail's width and centre.
     */
    public static double[] joinBeam(BreakerTier tier, int poles, Direction side) {
        // Rails get narrower at three or more poles, matching trussBeams.
        float w = poles >= 3 ? 2.5f : 4f;
        float dx = tier.postDxPx();
        // The beam top is lo, the same as the truss; the far ends are at -3 and 19, that is 3 px
        // past each edge.
        float lo = 2f, farMax = 19f, farMin = -JOIN_OVERHANG;
        return switch (side) {
            case NORTH -> new double[]{8 - w / 2, 0, farMin, 8 + w / 2, lo, 8 - dx};
            case SOUTH -> new double[]{8 - w / 2, 0, 8 + dx, 8 + w / 2, lo, farMax};
            case WEST -> new double[]{farMin, 0, 8 - w / 2, 8 - dx, lo, 8 + w / 2};
            default -> new double[]{8 + dx, 0, 8 - w / 2, farMax, lo, 8 + w / 2}; // EAST
        };
    }

    /** Length in pixels of a join beam, from the near post to its end past the block edge. */
    public static double joinReach(BreakerTier tier) {
        // With a 5 px post offset: 8 - 5 + 3 = 6 px.
        return 8f - tier.postDxPx() + JOIN_OVERHANG;
    }

    /** Pitch in degrees for the attach face. */
    public static int pitch(AttachFace face) {
        return switch (face) {
            case FLOOR -> 0;
            case CEILING -> 180;
            case WALL -> 90;
        };
    }

    /** Extra yaw in degrees applied before the pitch. */
    public static int roll(boolean rolled) {
        return rolled ? 90 : 0;
    }

    private static int facingIndex(Direction facing) {
        return switch (facing) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0; // NORTH
        };
    }

    private VoxelShape orientedShape(AttachFace face, boolean rolled, Direction facing) {
        // Reads the tables filled in the constructor; every face has a value because all
        // AttachFace values were built.
        return shapes.get(face)[rolled ? 1 : 0][facingIndex(facing)];
    }

    /** Two terminals per pole, above the post tips, in the unrotated floor frame. */
    private static TerminalBoundingBox[] buildTerminals(BreakerTier tier, int poles) {
        float lo = 2f;
        // Terminal centres sit 2 px above the post tips.
        float yTip = lo + tier.tipHeightPx() + 2f;
        float dx = tier.postDxPx();
        float pitch = 2f * dx;
        TerminalBoundingBox[] t = new TerminalBoundingBox[2 * poles];
        for (int p = 0; p < poles; p++) {
            // Poles are centred on z = 8, one post-spacing (2 dx) apart; with 3 poles and dx 4 the
            // centres are 0, 8 and 16.
            float zc = 8f + (p - (poles - 1) / 2f) * pitch;
            t[2 * p] = terminal(8 - dx, yTip, zc);
            t[2 * p + 1] = terminal(8 + dx, yTip, zc);
        }
        return t;
    }

    /** A 5px connector box centred on a point. */
    private static TerminalBoundingBox terminal(float cx, float cy, float cz) {
        return new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR,
                cx - 2.5f, cy - 2.5f, cz - 2.5f, cx + 2.5f, cy + 2.5f, cz + 2.5f);
    }

    /**
     * Shape boxes in the unrotated floor frame: the truss beams, the two posts of each pole and a
     * zone around each pole's tips.
     */
    private static List<double[]> buildShapeBoxes(BreakerTier tier, int poles) {
        float lo = 2f;
        float yTip = lo + tier.tipHeightPx();
        float dx = tier.postDxPx();
        float postHalf = tier.discWidthPx() / 2f;
        float pitch = 2f * dx;

        // The tip zone runs from 2 px below the tips to 4 px above them.
        float tipZoneY0 = yTip - 2f, tipZoneY1 = yTip + 4f;

        List<double[]> boxes = new ArrayList<>();
        // Truss beams.
        for (double[] b : trussBeams(tier, poles))
            addBox(boxes, b[0], b[1], b[2], b[3], b[4], b[5]);
        for (int p = 0; p < poles; p++) {
            float zc = 8f + (p - (poles - 1) / 2f) * pitch;
            // Posts, from the base up to the tips.
            addBox(boxes, 8 - dx - postHalf, lo, zc - postHalf, 8 - dx + postHalf, yTip, zc + postHalf);
            addBox(boxes, 8 + dx - postHalf, lo, zc - postHalf, 8 + dx + postHalf, yTip, zc + postHalf);
            // Zone around the tips, spanning both posts.
            addBox(boxes, 8 - dx - 1, tipZoneY0, zc - 2f, 8 + dx + 1, tipZoneY1, zc + 2f);
        }
        return boxes;
    }

    /**
     * The breaker's truss beams as {@code {x0,y0,z0,x1,y1,z1}} boxes in the unrotated frame: one beam
     * per pole across its two posts, plus two side rails tying the poles together when there are several.
     */
    public static List<double[]> trussBeams(BreakerTier tier, int poles) {
        float lo = 2f;
        float dx = tier.postDxPx();
        float pitch = 2f * dx;
        float w = poles >= 3 ? 2.5f : 4f;
        // The side rails span from the first pole centre to the last.
        float zFront = 8f - (poles - 1) / 2f * pitch;
        float zBack = 8f + (poles - 1) / 2f * pitch;

        List<double[]> beams = new ArrayList<>();
        for (int p = 0; p < poles; p++) {
            float zc = 8f + (p - (poles - 1) / 2f) * pitch;
            beams.add(new double[]{8 - dx, 0, zc - w / 2, 8 + dx, lo, zc + w / 2});
        }
        // A single pole has nothing to tie together, so it gets no side rails.
        if (poles > 1)
            for (float sx : new float[]{8 - dx, 8 + dx})
                beams.add(new double[]{sx - w / 2, 0, zFront, sx + w / 2, lo, zBack});
        return beams;
    }

    private static void addBox(List<double[]> boxes, double x1, double y1, double z1, double x2, double y2, double z2) {
        // Boxes that are empty or inverted are dropped, since they would give a broken shape.
        if (x2 > x1 && y2 > y1 && z2 > z1)
            boxes.add(new double[]{x1, y1, z1, x2, y2, z2});
    }

    /** Unions the boxes into one shape, each rotated by roll, then pitch, then yaw. */
    private static VoxelShape rotateBoxesToShape(List<double[]> boxes, int roll, int pitch, int yaw) {
        VoxelShape shape = Shapes.m_83040_();
        for (double[] b : boxes) {
            TerminalBoundingBox box = new TerminalBoundingBox(Component.m_237119_(),
                            b[0], b[1], b[2], b[3], b[4], b[5], 0.0)
                    .rotateAroundY(roll)
                    .rotateAroundX(pitch)
                    .rotateAroundY(yaw);
            // The union is built once for each orientation in the constructor, not on each query.
            shape = Shapes.m_83110_(shape, box.getShape());
        }
        return shape;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(FACE, FACING, OPEN, ROLLED);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction clicked = ctx.m_43719_();
        BlockState state = m_49966_();
        // A click on the top of a block puts the breaker on the floor; a click on the underside
        // puts it on the ceiling.
        if (clicked.m_122434_().m_122478_()) {
            // Floor/ceiling: face the player.
            state = state.m_61124_(FACE, clicked == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING)
                    .m_61124_(FACING, ctx.m_8125_().m_122424_());
        } else {
            // Wall: face out from the clicked wall; sneaking sets the roll.
            state = state.m_61124_(FACE, AttachFace.WALL)
                    .m_61124_(FACING, clicked)
                    .m_61124_(ROLLED, ctx.m_7078_());
        }
        return state;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring only remaps the yaw; FACE and ROLLED stay as they are.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public Class<TestBreakerBlockEntity> getBlockEntityClass() {
        return TestBreakerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends TestBreakerBlockEntity> getBlockEntityType() {
        return PPGContent.TEST_BREAKER.get();
    }
}
