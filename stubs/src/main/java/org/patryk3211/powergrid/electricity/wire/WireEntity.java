// Stand-in for org.patryk3211.powergrid.electricity.wire.WireEntity: a wire entity whose tick finds the living entities touching it and, when the wire is not insulated, hands them to EntityWireInteraction.wireTouching.
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import java.util.List;

public abstract class WireEntity extends BaseWireEntity {
    public WireEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** The living entities whose boxes touch the wire. */
    public List<LivingEntity> getTouchingEntities() {
        AABB area = union(boxes);
        if (area == null)
            return List.of();
        return m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_() && touches(e.m_20191_()));
    }

    @Override
    protected void wireTick() {
        super.wireTick();
        if (boxes.isEmpty())
            bakeBoundingBoxes();
        List<LivingEntity> touching = getTouchingEntities();
        if (!touching.isEmpty() && !isInsulated())
            EntityWireInteraction.wireTouching(this, touching);
    }
}
