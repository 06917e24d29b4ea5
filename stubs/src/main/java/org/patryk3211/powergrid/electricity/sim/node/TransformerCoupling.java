// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.node.TransformerCoupling: an ideal transformer with series resistance (works at DC).
package org.patryk3211.powergrid.electricity.sim.node;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricElement;
import org.patryk3211.powergrid.electricity.sim.solver.Islands;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/**
 * Ideal transformer with series resistance on the secondary side:
 * V2 = ratio·V1 + R·I2 and I1 = −ratio·I2, where V1 = V(p1) − V(n1), V2 = V(p2) − V(n2) and
 * I1, I2 are the currents flowing into p1 and p2 (a loaded secondary has I2 < 0, so V2 drops by
 * R·|I2|). The two sides are not galvanically connected.
 */
public class TransformerCoupling extends ElectricElement {
    private final IElectricNode primaryPositive, primaryNegative, secondaryPositive, secondaryNegative;
    private double ratio;
    private double resistance;

    public TransformerCoupling(double ratio, double resistance,
                               IElectricNode primaryPositive, @Nullable IElectricNode primaryNegative,
                               IElectricNode secondaryPositive, @Nullable IElectricNode secondaryNegative) {
        this.ratio = ratio;
        this.resistance = resistance;
        this.primaryPositive = primaryPositive;
        this.primaryNegative = primaryNegative;
        this.secondaryPositive = secondaryPositive;
        this.secondaryNegative = secondaryNegative;
    }

    @Override
    public IElectricNode[] getNodes() {
        return new IElectricNode[] { primaryPositive, primaryNegative, secondaryPositive, secondaryNegative };
    }

    @Override
    protected int branchCurrents() {
        return 1;
    }

    @Override
    protected void link(Islands islands) {
        islands.union(index(primaryPositive), index(primaryNegative));
        islands.union(index(secondaryPositive), index(secondaryNegative));
    }

    @Override
    protected void stamp(MnaSystem s) {
        int p1 = index(primaryPositive), n1 = index(primaryNegative);
        int p2 = index(secondaryPositive), n2 = index(secondaryNegative);
        int k = branchIndex(0);
        // KCL: I2 leaves p2 into the element and returns at n2; I1 = -ratio*I2 likewise on the primary.
        s.add(p2, k, 1);
        s.add(n2, k, -1);
        s.add(p1, k, -ratio);
        s.add(n1, k, ratio);
        // V2 - ratio*V1 - R*I2 = 0
        s.add(k, p2, 1);
        s.add(k, n2, -1);
        s.add(k, p1, -ratio);
        s.add(k, n1, ratio);
        s.add(k, k, -resistance);
    }
}
