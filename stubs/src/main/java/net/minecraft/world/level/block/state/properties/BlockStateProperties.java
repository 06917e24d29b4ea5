// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BlockStateProperties: the shared property constants.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /** facing: all six directions. */
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61546_("facing", d -> true);
    /** facing: the four horizontal directions. */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing", Direction.Plane.HORIZONTAL::test);
    /** face: floor, wall, ceiling. */
    public static final EnumProperty<AttachFace> f_61376_ = EnumProperty.m_61587_("face", AttachFace.class);
    /** axis: x, y, z. */
    public static final EnumProperty<Direction.Axis> f_61364_ = EnumProperty.m_61587_("axis", Direction.Axis.class);
    /** waterlogged */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** lit */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /** open */
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    /** persistent (leaves) */
    public static final BooleanProperty PERSISTENT = BooleanProperty.m_61465_("persistent");
    /** distance (leaves) 1..7 */
    public static final IntegerProperty DISTANCE = IntegerProperty.m_61631_("distance", 1, 7);
    /** stage (saplings) 0..1 */
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 1);

    private BlockStateProperties() {
    }
}
