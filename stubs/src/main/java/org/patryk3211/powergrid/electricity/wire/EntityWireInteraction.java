// Stand-in for org.patryk3211.powergrid.electricity.wire.EntityWireInteraction: what a live bare wire does to the living entities touching it (shock damage by the line voltage).
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.patryk3211.powergrid.collections.ModdedDamageTypes;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;

import java.util.List;

public class EntityWireInteraction {
    /** Line voltage from which touching hurts. */
    public static final double SHOCK_VOLTAGE = 50;

    private EntityWireInteraction() {
    }

    /** Entities touching a bare wire take damage growing with the line voltage (every 10 ticks). */
    public static void wireTouching(WireEntity wire, List<LivingEntity> touching) {
        Level level = wire.m_9236_();
        if (level == null || level.f_46443_ || level.m_46467_() % 10 != 0)
            return;
        double voltage = 0;
        for (IWireEndpoint endpoint : new IWireEndpoint[]{wire.getEndpoint1(), wire.getEndpoint2()}) {
            if (endpoint == null)
                continue;
            IElectricNode node = endpoint.getNode(level);
            if (node != null)
                voltage = Math.max(voltage, Math.abs(node.getVoltage()));
        }
        if (voltage < SHOCK_VOLTAGE)
            return;
        float damage = (float) Math.min(20, voltage / SHOCK_VOLTAGE);
        for (LivingEntity entity : touching) {
            if (entity instanceof Player player && (player.m_7500_() || player.m_5833_()))
                continue;
            entity.m_6469_(ModdedDamageTypes.ELECTROCUTION.simpleDamageSource(level), damage);
        }
    }
}
