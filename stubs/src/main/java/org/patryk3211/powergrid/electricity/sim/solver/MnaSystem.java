// Stand-in internals of the power-grid mod's solver: the modified-nodal-analysis system one sub-step builds and solves.
package org.patryk3211.powergrid.electricity.sim.solver;

/**
 * The linear system A·x = z of one sub-step. Unknowns are laid out as node voltages, then
 * branch currents. Index -1 is ground
 * (voltage 0, its row and column are dropped). Row i of a voltage unknown is the KCL of that node:
 * the sum of currents leaving the node through elements equals z[i].
 */
public final class MnaSystem {
    public final int size;
    public final double dt;
    final double[][] a;
    final double[] z;
    double[] x;

    public MnaSystem(int size, double dt) {
        this.size = size;
        this.dt = dt;
        this.a = new double[size][size];
        this.z = new double[size];
        this.x = new double[size];
    }

    /** Adds {@code value} to A[row][col]; ignored when either is ground. */
    public void add(int row, int col, double value) {
        if (row >= 0 && col >= 0)
            a[row][col] += value;
    }

    /** Adds {@code value} to z[row]; ignored for ground. */
    public void rhs(int row, double value) {
        if (row >= 0)
            z[row] += value;
    }

    /** A conductance {@code g} between nodes {@code n1} and {@code n2}. */
    public void conductance(int n1, int n2, double g) {
        add(n1, n1, g);
        add(n2, n2, g);
        add(n1, n2, -g);
        add(n2, n1, -g);
    }

    /** A fixed current {@code i} flowing out of {@code n1}, through the element, into {@code n2}. */
    public void current(int n1, int n2, double i) {
        rhs(n1, -i);
        rhs(n2, i);
    }

    /** The solved value of an unknown; 0 for ground. */
    public double value(int index) {
        return index < 0 ? 0 : x[index];
    }

    public double diagonal(int index) {
        return a[index][index];
    }

    /**
     * Solves by Gaussian elimination with partial pivoting. Returns false (x unchanged) when the
     * matrix is singular or the result is not finite.
     */
    public boolean solve() {
        int n = size;
        double[][] m = new double[n][];
        for (int i = 0; i < n; i++)
            m[i] = a[i].clone();
        double[] b = z.clone();
        double scale = 0;
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                scale = Math.max(scale, Math.abs(m[i][j]));
        if (scale == 0)
            scale = 1;
        double tiny = scale * 1e-300;
        for (int col = 0; col < n; col++) {
            int pivot = col;
            double best = Math.abs(m[col][col]);
            for (int r = col + 1; r < n; r++) {
                double v = Math.abs(m[r][col]);
                if (v > best) {
                    best = v;
                    pivot = r;
                }
            }
            if (!(best > tiny))
                return false;
            if (pivot != col) {
                double[] t = m[pivot];
                m[pivot] = m[col];
                m[col] = t;
                double tb = b[pivot];
                b[pivot] = b[col];
                b[col] = tb;
            }
            double[] rowC = m[col];
            double p = rowC[col];
            for (int r = col + 1; r < n; r++) {
                double[] row = m[r];
                double f = row[col] / p;
                if (f == 0)
                    continue;
                row[col] = 0;
                for (int c = col + 1; c < n; c++)
                    row[c] -= f * rowC[c];
                b[r] -= f * b[col];
            }
        }
        double[] out = new double[n];
        for (int r = n - 1; r >= 0; r--) {
            double s = b[r];
            double[] row = m[r];
            for (int c = r + 1; c < n; c++)
                s -= row[c] * out[c];
            out[r] = s / row[r];
            if (!Double.isFinite(out[r]))
                return false;
        }
        x = out;
        return true;
    }
}
