/*
 * Holds the insulators mounted on this block and exposes each one as one electric terminal.
 * Alongside it keeps a list of InsulationProtection entries, where entry i belongs to mounted
 * insulator i. Adding, removing and schematic refresh each resync that pairing, rebuild the
 * circuit, then notify. buildCircuit attaches protection i to terminal node i. The server
 * electrical tick refreshes each rating and ticks the protections. Saved data holds a "Mounted"
 * list and a "Protections" list matched by index, while writeSafe stores only the mounted list.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.electricity.InsulationProtection;
import com.simibubi.create.api.schematic.nbt.PartialSafeNBT;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.base.ITerminalPlacement;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

public class MultiInsulatorBlockEntity extends ElectricBlockEntity implements IElectric, AnyWireDevice, PartialSafeNBT {
    /**
     * Created lazily by mounted(), so callers never see null, even before the first read.
     */
    private List<MountedInsulator> mounted;
    /**
     * Index-aligned with mounted; kept the same length by syncProtections and buildCircuit.
     */
    private List<InsulationProtection> protections;

    public MultiInsulatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private List<MountedInsulator> mounted() {
        if (mounted == null)
            mounted = new ArrayList<>();
        return mounted;
    }

    private List<InsulationProtection> protections() {
        if (protections == null)
            protections = new ArrayList<>();
        return protections;
    }

    public List<MountedInsulator> getMounted() {
        return mounted();
    }

    public AABB getRenderBoundingBox() {
        // A box around this block, grown by one block on every side.
        return new AABB(f_58858_).m_82400_(1.0);
    }

    public int count() {
        return mounted().size();
    }

    public void addMounted(MountedInsulator insulator) {
        mounted().add(insulator);
        // Sync runs before the rebuild so the new insulator already has a protection, rated from
        // its own state.
        syncProtections();
        rebuildElectricCircuit();
        notifyUpdate();
    }

    /**
     * Called after schematic placement writes this BE back into the level.
     * Resyncs the protections with the mounted list and rebuilds the electric circuit.
     */
    public void refreshAfterSchematicPlacement() {
        syncProtections();
        rebuildElectricCircuit();
        notifyUpdate();
    }

    /**
     * Remove a mounted insulator at the given index and rebuild the electric
     * circuit to reflect the fewer terminals.
     *
     * @return the removed {@link MountedInsulator}, or {@code null} if out of range.
     */
    @Nullable
    public MountedInsulator removeMounted(int index) {
        List<MountedInsulator> m = mounted();
        if (index < 0 || index >= m.size())
            return null;
        MountedInsulator removed = m.remove(index);
        List<InsulationProtection> p = protections();
        // Protections can be shorter than mounted if they were never synced, so only an existing
        // matching entry is dropped, keeping later pairs aligned.
        if (index < p.size())
            p.remove(index);
        rebuildElectricCircuit();
        notifyUpdate();
        return removed;
    }

    private void rebuildElectricCircuit() {
        ElectricBehaviour behaviour = getBehaviour(ElectricBehaviour.TYPE);
        if (behaviour != null)
            behaviour.rebuildCircuit(true);
    }

    public int terminalCount() {
        return mounted().size();
    }

    @Nullable
    @Override
    public ITerminalPlacement terminal(BlockState state, int index) {
        // Terminal index equals mounted index. The mounted block's own terminal 0 is reused and,
        // when it is a bounding box, shifted into this insulator's cell.
        if (index < 0 || index >= mounted().size())
            return null;
        MountedInsulator m = mounted().get(index);
        if (!(m.state().m_60734_() instanceof IElectric insulator))
            return null;
        ITerminalPlacement base = insulator.terminal(m.state(), 0);
        if (base == null)
            return null;

        Vec3 t = SolidMountPlacement.cellTranslation(m.face(), m.u(), m.v());
        if (base instanceof TerminalBoundingBox box)
            return box.offset(t);
        return base;
    }

    private float ratingOf(int index) {
        BlockState s = mounted().get(index).state();
        // Mounted blocks that are not RatedInsulator get a rating of 600.
        return (s.m_60734_() instanceof RatedInsulator rated) ? rated.getRating(s) : 600F;
    }

    private void syncProtections() {
        // Pads or trims only at the end, so existing pairs keep their state. For example, with 3
        // mounted and 1 protection, entries for indices 1 and 2 are added, rated with ratingOf(1)
        // and ratingOf(2).
        while (protections().size() < mounted().size())
            protections().add(new InsulationProtection(ratingOf(protections().size())));
        while (protections().size() > mounted().size())
            protections().remove(protections().size() - 1);
    }

    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        List<MountedInsulator> m = mounted();
        List<InsulationProtection> p = protections();
        // Repeats the resync so the circuit matches the mounted list even if the lists diverged
        // since the last sync.
        while (p.size() < m.size())
            p.add(new InsulationProtection(ratingOf(p.size())));
        while (p.size() > m.size())
            p.remove(p.size() - 1);

        // After the resync both sizes are equal; the minimum only guards the loop.
        int count = Math.min(m.size(), p.size());
        builder.setTerminalCount(count);
        for (int i = 0; i < count; i++) {
            p.get(i).attach(builder, builder.terminalNode(i));
        }
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // Protections are ticked only server-side and only once a level is set.
        if (f_58857_ == null || f_58857_.f_46443_)
            return;

        boolean changed = false;
        List<MountedInsulator> m = mounted();
        List<InsulationProtection> p = protections();
        int count = Math.min(m.size(), p.size());
        for (int i = 0; i < count; i++) {
            // The rating is reread every tick, so a changed mounted state takes effect without a
            // rebuild.
            p.get(i).setRating(ratingOf(i));
            if (p.get(i).serverTick(f_58857_, f_58858_))
                changed = true;
        }
        if (changed)
            notifyUpdate();
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        // Mounted entries are loaded and protections synced before the saved sub-state is applied,
        // so every entry exists to receive it. Saved protections beyond the mounted count are
        // ignored.
        mounted().clear();
        ListTag list = tag.m_128437_("Mounted", 10);
        for (int i = 0; i < list.size(); i++)
            mounted().add(MountedInsulator.load(list.m_128728_(i)));
        syncProtections();
        super.read(tag, clientPacket);
        // Hand each protection its saved sub-state.
        ListTag prot = tag.m_128437_("Protections", 10);
        for (int i = 0; i < protections().size() && i < prot.size(); i++)
            protections().get(i).read(prot.m_128728_(i), clientPacket, f_58857_, f_58858_);
        // Rebuild the circuit from the loaded mounted list outside of client packets,
        // unless the level is a non-server level.
        if (!clientPacket && isRealServerLevel()) {
            rebuildElectricCircuit();
        }
    }

    /**
     * True when no level is set yet or the level is a {@link ServerLevel}.
     */
    private boolean isRealServerLevel() {
        // A missing level counts as server, so a load before the level is attached still rebuilds
        // the circuit.
        return f_58857_ == null || f_58857_ instanceof ServerLevel;
    }

    /**
     * Writes the list of mounted insulators as the partial-safe NBT used by
     * schematic placement.
     */
    public void writeSafe(CompoundTag tag) {
        // Protection sub-state is left out; read recreates it with fresh ratings.
        ListTag list = new ListTag();
        for (MountedInsulator m : mounted())
            list.add(m.save());
        tag.m_128365_("Mounted", list);
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        ListTag list = new ListTag();
        for (MountedInsulator m : mounted())
            list.add(m.save());
        // Uses the same "Mounted" key as writeSafe, so read accepts either form.
        tag.m_128365_("Mounted", list);

        // Per-insulator protection sub-state.
        ListTag prot = new ListTag();
        for (InsulationProtection p : protections()) {
            CompoundTag pt = new CompoundTag();
            p.write(pt, clientPacket);
            prot.add(pt);
        }
        tag.m_128365_("Protections", prot);
    }
}
