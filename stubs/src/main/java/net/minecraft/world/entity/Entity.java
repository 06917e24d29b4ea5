// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: an entity in a level with id/UUID, position, rotation, motion, bounding box, synched data, tick, removal and save/load.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private RemovalReason removalReason;
    private boolean shiftKeyDown;
    /** synched data */
    protected final SynchedEntityData f_19804_;
    /** noPhysics */
    public boolean f_19794_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int invulnerableTime;
    /** onGround (set by tests or movement code) */
    public boolean onGround;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBox(position);
        this.f_19804_ = new SynchedEntityData(this);
        // Entity defines no synched data of its own here, so a subclass's ids start at 0; the
        // game's Entity defines its own items first.
        m_8097_();
    }

    // ---- identity ----

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    // ---- synched data and save/load hooks ----

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** Saves position, motion, rotation, UUID, then the entity's own data. */
    public CompoundTag save(CompoundTag tag) {
        // These keys differ from the game's, which saves Pos, Motion and Rotation as lists and
        // UUID as an int array.
        tag.m_128347_("PosX", position.f_82479_);
        tag.m_128347_("PosY", position.f_82480_);
        tag.m_128347_("PosZ", position.f_82481_);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128359_("UUID", uuid.toString());
        m_7380_(tag);
        return tag;
    }

    /** Loads what save wrote. */
    public void load(CompoundTag tag) {
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.m_128461_("UUID"));
        m_7378_(tag);
    }

    /** The entity's type. */
    public EntityType<?> type() {
        return type;
    }

    /** Gives the entity another id (a client copy takes its server entity's id). */
    public void setId(int id) {
        this.id = id;
    }

    /** What the spawn packet carries to a client copy besides type and id: the saved data. */
    public CompoundTag spawnData() {
        return save(new CompoundTag());
    }

    /** Loads a spawn packet's data into a client copy. */
    public void readSpawnData(CompoundTag tag) {
        load(tag);
    }

    /** getAddEntityPacket: the spawn packet (a type only here). */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // ---- position and box ----

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return blockPosition;
    }

    /** setPosRaw: moves the entity without moving its box. */
    public void m_20343_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.m_274561_(x, y, z);
    }

    /** setPos: moves the entity and its box. */
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        m_20011_(m_142242_());
    }

    /** reapplyPosition: rebuilds the box at the current position. */
    public void m_146867_() {
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** makeBoundingBox: the type's size centred on the position. */
    protected AABB m_142242_() {
        return makeBox(position);
    }

    private AABB makeBox(Vec3 p) {
        float w = type == null ? 0.6f : type.width() / 2.0f;
        float h = type == null ? 1.8f : type.height();
        return new AABB(p.f_82479_ - w, p.f_82480_, p.f_82481_ - w, p.f_82479_ + w, p.f_82480_ + h, p.f_82481_ + w);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox */
    public void m_20011_(AABB box) {
        this.bb = box;
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return m_20191_();
    }

    /** Eye height above the feet. */
    public float eyeHeight() {
        return (type == null ? 1.8f : type.height()) * 0.85f;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, position.f_82480_ + eyeHeight(), position.f_82481_);
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return position.m_82557_(other.m_20182_());
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        return position.m_82557_(new Vec3(x, y, z));
    }

    // ---- rotation and motion ----

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getDirection: the horizontal direction of the yaw. */
    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored here, while the game interpolates from the previous tick's
        // rotation.
        double pitch = xRot * Math.PI / 180.0;
        double yaw = -yRot * Math.PI / 180.0;
        double cy = Math.cos(yaw), sy = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** isShiftKeyDown (sneaking) */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** Sets sneaking. */
    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /**
     * pick: the first block whose shape the look ray from the eyes hits within the distance,
     * or a miss at the ray's end.
     */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        Vec3 from = m_146892_();
        Vec3 dir = m_20252_(partialTicks);
        Vec3 to = new Vec3(from.f_82479_ + dir.f_82479_ * distance, from.f_82480_ + dir.f_82480_ * distance,
                from.f_82481_ + dir.f_82481_ * distance);
        BlockPos last = null;
        // The ray is sampled 20 times per block and fluids are ignored, so a distance of 5 gives
        // 101 points 0.25 apart. The game's clip walks every block crossed, so clipped corners can
        // be missed here.
        int steps = (int) Math.ceil(distance * 20);
        for (int i = 0; i <= steps; i++) {
            double t = distance * i / steps;
            BlockPos pos = BlockPos.m_274561_(from.f_82479_ + dir.f_82479_ * t, from.f_82480_ + dir.f_82480_ * t,
                    from.f_82481_ + dir.f_82481_ * t);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            VoxelShape shape = state.m_60808_(level, pos);
            BlockHitResult hit = shape.m_83220_(from, to, pos);
            if (hit != null) return hit;
        }
        Vec3 back = new Vec3(-dir.f_82479_, -dir.f_82480_, -dir.f_82481_);
        return BlockHitResult.m_82426_(to, Direction.m_122372_(back.f_82479_, back.f_82480_, back.f_82481_),
                BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    // ---- tick, damage, removal ----

    /** tick: counts ticks and the hurt cooldown down. */
    public void m_8119_() {
        f_19797_++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** getPickResult: the item a pick-block gives. */
    public ItemStack m_142340_() {
        return null;
    }

    /** spawnAtLocation: drops a stack as an item entity at the entity's position. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, position.f_82479_, position.f_82480_, position.f_82481_, stack);
        // The game also sets the default pickup delay on the drop.
        level.m_7967_(item);
        return item;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** kill */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** remove: marks the entity removed; the level drops it from its entity list. */
    public void m_142687_(RemovalReason reason) {
        // Only the first reason is kept, but unlike the game nothing stops riding or notifies the
        // level here.
        if (removalReason == null) removalReason = reason;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + "[" + position.f_82479_ + ", " + position.f_82480_ + ", " + position.f_82481_ + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        /** shouldDestroy */
        public boolean m_146965_() {
            return destroy;
        }
    }
}
