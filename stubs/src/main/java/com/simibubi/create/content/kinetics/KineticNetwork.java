// Stand-in for Create's com.simibubi.create.content.kinetics.KineticNetwork: blocks turning together, with the stress they apply and the capacity their sources add.
package com.simibubi.create.content.kinetics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

public class KineticNetwork {
    /** Stress impact (per RPM) of each member. */
    private final Map<KineticBlockEntity, Float> members = new LinkedHashMap<>();
    /** Capacity (per RPM) of each source. */
    private final Map<KineticBlockEntity, Float> sources = new LinkedHashMap<>();

    public void add(KineticBlockEntity be) {
        if (members.containsKey(be)) return;
        members.put(be, be.calculateStressApplied());
        float capacity = be.calculateAddedStressCapacity();
        if (capacity > 0) sources.put(be, capacity);
        updateNetwork();
    }

    public void remove(KineticBlockEntity be) {
        if (members.remove(be) == null) return;
        sources.remove(be);
        updateNetwork();
    }

    public void updateStressFor(KineticBlockEntity be, float stress) {
        if (!members.containsKey(be)) return;
        members.put(be, stress);
        updateNetwork();
    }

    /** Stress: each member's impact times its speed; capacity: each source's capacity times its speed. */
    public float calculateStress() {
        float stress = 0;
        for (Map.Entry<KineticBlockEntity, Float> e : members.entrySet())
            stress += e.getValue() * Math.abs(e.getKey().getTheoreticalSpeed());
        return stress;
    }

    public float calculateCapacity() {
        float capacity = 0;
        for (Map.Entry<KineticBlockEntity, Float> e : sources.entrySet())
            capacity += e.getValue() * Math.abs(e.getKey().getTheoreticalSpeed());
        return capacity;
    }

    /** Recomputes stress and capacity and tells every member. */
    public void updateNetwork() {
        float stress = calculateStress();
        float capacity = calculateCapacity();
        int size = members.size();
        for (KineticBlockEntity be : Set.copyOf(members.keySet()))
            be.updateFromNetwork(capacity, stress, size);
    }

    public Set<KineticBlockEntity> getMembers() {
        return members.keySet();
    }

}
