package com.lorlenia.content.insulator;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * One part mounted in a multi-insulator host: its block state plus the
 * face and the cell on that face it occupies.
 */
public final class MountedInsulator {

	private final BlockState state;
	private final Direction face;
	private final int u, v;

	public MountedInsulator(BlockState state, Direction face, int u, int v) {
		this.state = state;
		this.face = face;
		this.u = u;
		this.v = v;
	}

	public BlockState state() {
		return state;
	}

	public Direction face() {
		return face;
	}

	public int u() {
		return u;
	}

	public int v() {
		return v;
	}

	/** Cell center on the mount face. */
	public Vec3 originOnFace() {
		return SolidMountPlacement.cellCenterOnFace(face, u, v);
	}

	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		// Only the state, face and cell are stored; u and v are saved as bytes, so they must fit
		// in -128..127.
		tag.m_128365_("State", NbtUtils.m_129202_(state));
		tag.m_128344_("Face", (byte) face.m_122411_());
		tag.m_128344_("U", (byte) u);
		tag.m_128344_("V", (byte) v);
		return tag;
	}

	public static MountedInsulator load(CompoundTag tag) {
		// Saved states may carry renamed ids; remap the name before resolving it.
		CompoundTag stateTag = tag.m_128469_("State").m_6426_();
		stateTag.m_128359_("Name", LegacyInsulatorIds.remap(stateTag.m_128461_("Name")));
		BlockState state = NbtUtils.m_247651_(
				BuiltInRegistries.f_256975_.m_255303_(), stateTag);
		// Face is read back through the 3D data value stored by save, so save and load must use
		// the same index scheme.
		Direction face = Direction.m_122376_(tag.m_128445_("Face"));
		return new MountedInsulator(state, face, tag.m_128445_("U"), tag.m_128445_("V"));
	}
}
