// Stand-in internals of the power-grid mod's solver: union-find of the voltage unknowns, used to find islands with no path to ground.
package org.patryk3211.powergrid.electricity.sim.solver;

/** Union-find over voltage unknowns 0..n-1 plus ground (index -1, kept as slot n). */
public final class Islands {
    private final int[] parent;
    private final int ground;

    public Islands(int voltageUnknowns) {
        ground = voltageUnknowns;
        parent = new int[voltageUnknowns + 1];
        for (int i = 0; i < parent.length; i++)
            parent[i] = i;
    }

    private int slot(int index) {
        return index < 0 ? ground : index;
    }

    public int find(int index) {
        int i = slot(index);
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    /** Records a conducting connection between two unknowns (-1 = ground). */
    public void union(int a, int b) {
        int ra = find(a), rb = find(b);
        if (ra != rb)
            parent[ra] = rb;
    }

    public boolean grounded(int index) {
        return find(index) == find(-1);
    }
}
