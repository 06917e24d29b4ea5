package com.lorlenia.electricity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.collections.ModdedDamageTypes;
import org.patryk3211.powergrid.collections.ModdedSoundEvents;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.grounding.GroundingRodBlockEntity;
import org.patryk3211.powergrid.electricity.particles.SparkParticleData;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;

/**
 * Insulation breakdown model for a terminal or connection: a switched wire that
 * strikes an arc when the voltage exceeds the rating, optionally flashes over
 * permanently at {@link #DESTROY_MULTIPLIER} times the rating, and electrocutes
 * nearby grounded entities while conducting without a bridge.
 * <p>
 * Owner contract: call {@code attach} when building the circuit, {@code serverTick}
 * every electrical tick on the server, and {@code write}/{@code read} when saving,
 * loading and syncing.
 */
public class InsulationProtection {

	public static float ARC_RESISTANCE = 8;
	public static float FLASHOVER_RESISTANCE = 1;

	/** Voltage at which a flashover happens, as a multiple of the rating. */
	public static float DESTROY_MULTIPLIER = 4;

	/** Current above which an arc will not self-extinguish. */
	public static double SUSTAIN_CURRENT = 0.5;
	/** Minimum ticks an arc sustains once struck. */
	public static int ARC_MIN_TICKS = 20;

	/** Potential used to derive the electrocution radius. */
	public static float DANGER_POTENTIAL = 48;
	/** Ticks between electrocution damage applications. */
	public static int DAMAGE_INTERVAL = 10;

	private static final int EFFECT_NONE = 0;
	private static final int EFFECT_ARC = 1;
	private static final int EFFECT_FLASH = 2;

	// Arc voltage headroom over the rating; larger for low ratings, capped at MAX_HEADROOM.
	public static float MAX_HEADROOM = 1.6f;
	public static float HEADROOM_SCALE = 35;

	private float rating;
	private float arcVoltage;
	private final boolean canFlashover;
	private final boolean applyHeadroom;
	private SwitchedWire wire;
	/** True when the switch connects to a second node; a bridged switch does not electrocute. */
	private boolean bridge;

	private boolean arcing;
	private boolean flashed;
	private int arcTimer;
	/** Pending effect to sync to clients. */
	private int pendingEffect = EFFECT_NONE;
	private int damageTimer;

	public InsulationProtection(float rating) {
		this(rating, true, true);
	}

	/**
	 * @param canFlashover   whether voltages above {@link #DESTROY_MULTIPLIER} times the
	 *                       rating cause a permanent flashover
	 * @param applyHeadroom  whether the arc voltage gets {@link #headroom(float)} over the rating
	 */
	public InsulationProtection(float rating, boolean canFlashover, boolean applyHeadroom) {
		this.canFlashover = canFlashover;
		this.applyHeadroom = applyHeadroom;
		setRating(rating);
	}

	/** Updates the rating at runtime. */
	public void setRating(float rating) {
		this.rating = rating;
		// Without headroom, arcs strike exactly at the rating.
		this.arcVoltage = applyHeadroom ? rating * headroom(rating) : rating;
	}

	/** Multiplier applied to a rating to get the arc voltage; 1 for non-positive ratings. */
	public static float headroom(float rating) {
		if(rating <= 0)
			return 1;
		// The smaller the rating, the more headroom. For example, rating 400 gives 1+35/20 = 2.75,
		// capped to 1.6, so the arc voltage is 640. Headroom only goes below the cap once the
		// rating is above about 3403.
		return Math.min(MAX_HEADROOM, 1 + HEADROOM_SCALE / (float)Math.sqrt(rating));
	}

	public boolean isFlashedOver() {
		return flashed;
	}

	// -- circuit -------------------------------------------------------------

	/** Builds the switch on {@code terminalNode} alone, without a bridge. */
	public void attach(IElectricEntity.CircuitBuilder builder, FloatingNode terminalNode) {
		attach(builder, terminalNode, null);
	}

	/**
	 * Builds the switch between {@code terminalNode} and {@code other}; a {@code null}
	 * {@code other} means no bridge.
	 */
	public void attach(IElectricEntity.CircuitBuilder builder, FloatingNode terminalNode, FloatingNode other) {
		// Record whether there is a second node, since only an unbridged switch electrocutes.
		bridge = other != null;
		// A flashed switch is rebuilt already closed at low resistance. An unflashed one starts
		// open at arc resistance.
		wire = builder.connectSwitch(flashed ? FLASHOVER_RESISTANCE : ARC_RESISTANCE, terminalNode, other, flashed);
		if(flashed) {
			// A flashover persists across circuit rebuilds.
			wire.setResistance(FLASHOVER_RESISTANCE);
			wire.setState(true);
			arcing = true;
		}
	}

	/**
	 * Adopts {@code existing} as this protection's switch, treated as bridged, and resets
	 * its state to match whether a flashover has happened.
	 */
	public void adopt(SwitchedWire existing) {
		// Adopted switches are always treated as bridged, so they never electrocute.
		wire = existing;
		bridge = true;
		if(flashed) {
			// A flashover persists across circuit rebuilds.
			wire.setResistance(FLASHOVER_RESISTANCE);
			wire.setState(true);
			arcing = true;
		} else {
			wire.setResistance(ARC_RESISTANCE);
			wire.setState(false);
			arcing = false;
		}
	}

	/** Drops the wire reference when the circuit is torn down. */
	public void release() {
		wire = null;
		arcing = false;
	}

	// -- per-tick ------------------------------------------------------------

	/**
	 * Server tick: strike, sustain or extinguish arcs, flash over, and electrocute while
	 * conducting.
	 * 
	 * @return true if arcing/flashover state changed (so the caller should
	 * {@code notifyUpdate()}).
	 */
	public boolean serverTick(Level level, BlockPos pos) {
		// Nothing to do until attach or adopt has supplied a switch, or after release.
		if(wire == null)
			return false;

		boolean changed = false;
		if(!flashed) {
			// Voltages are only trusted once the solver has converged, otherwise a transient spike
			// could strike an arc.
			if(wire.isConverged()) {
				// A zero or negative rating means no insulation at all. The arc is held on
				// permanently by refreshing its timer every tick.
				if (rating <= 0) {
					changed = !arcing ? strikeArc() : changed;
					arcTimer = ARC_MIN_TICKS;
				} else {
					var v = Math.abs(wire.potentialDifference());
					if(!arcing) {
						if (v > arcVoltage)
							changed = canFlashover && v > rating * DESTROY_MULTIPLIER ? flashover() : strikeArc();
					} else if(canFlashover && v > rating * DESTROY_MULTIPLIER) {
						changed = flashover();
					} else {
						if(arcTimer > 0)
							arcTimer--;
						// Only after the grace period does the current decide whether the arc keeps burning.
						var i = Math.abs(wire.current());
						// An arc dies only after ARC_MIN_TICKS and only when the current has
						// dropped below SUSTAIN_CURRENT. A heavy current keeps it burning
						// indefinitely.
						if(arcTimer == 0 && i < SUSTAIN_CURRENT) {
							arcing = false;
							wire.setState(false); // extinguish the arc
							changed = true;
						}
					}
				}
			}
		}

		// An unbridged conducting switch electrocutes nearby entities.
		if(wire.getState() && !bridge)
			electrocute(level, pos);
		else
			damageTimer = 0;
		return changed;
	}

	private boolean strikeArc() {
		arcing = true;
		arcTimer = ARC_MIN_TICKS;
		wire.setResistance(ARC_RESISTANCE);
		wire.setState(true);
		pendingEffect = EFFECT_ARC;
		return true;
	}

	private boolean flashover() {
		flashed = true;
		arcing = true;
		wire.setResistance(FLASHOVER_RESISTANCE);
		wire.setState(true);
		pendingEffect = EFFECT_FLASH;
		return true;
	}

	// -- electrocution -------------------------------------------------------

	private void electrocute(Level level, BlockPos pos) {
		if(level.f_46443_)
			return;
		// Damage lands every DAMAGE_INTERVAL ticks while conducting. The counter resets whenever
		// the switch opens or is bridged.
		if(++damageTimer < DAMAGE_INTERVAL)
			return;
		damageTimer = 0;

		// Radius around the line at which the potential falls to DANGER_POTENTIAL, capped at 10 blocks.
		var danger = Math.min(Math.abs(wire.getResistance() * wire.current() / (2 * Math.PI * DANGER_POTENTIAL)), 10);

		var center = pos.m_252807_();
		// The search box is at least 0.5 blocks, but a victim still has to be within the danger
		// radius and standing on the ground.
		var area = new AABB(center, center).m_82400_(Math.max(danger, 0.5));
		var dangerSquare = danger * danger;
		var victims = level.m_6443_(LivingEntity.class, area, e -> e.m_20182_().m_82557_(center) <= dangerSquare && e.m_20096_());
		if(victims.isEmpty())
			return;
		var registry = level.m_9598_().m_175515_(Registries.f_268580_);
		var holder = registry.m_203636_(ModdedDamageTypes.ZAP.key).orElse(null);
		// If the damage type is not registered, electrocution is skipped.
		if(holder == null)
			return;
		var source = new GroundingRodBlockEntity.GroundingRodDamageSource(holder, level.m_8055_(pos).m_60734_());
		for(var victim : victims)
			victim.m_6469_(source, 1);
	}

	// -- sync ----------------------------------------------------------------

	public void read(CompoundTag tag, boolean clientPacket, Level level, BlockPos pos) {
		if(tag.m_128441_("ppgFlashed"))
			flashed = tag.m_128471_("ppgFlashed");
		// Effects are only played from client packets.
		if(clientPacket && tag.m_128441_("ppgEffect"))
			playEffect(level, pos, tag.m_128451_("ppgEffect"));
	}

	public void write(CompoundTag tag, boolean clientPacket) {
		// Only a true flag is written. Absence means the read side keeps its value.
		if(flashed)
			tag.m_128379_("ppgFlashed", true);
		// The effect is sent once: it is cleared after the first client packet, and save writes
		// never carry it.
		if(clientPacket && pendingEffect != EFFECT_NONE) {
			tag.m_128405_("ppgEffect", pendingEffect);
			pendingEffect = EFFECT_NONE;
		}
	}

	// -- client effects ------------------------------------------------------

	private void playEffect(Level level, BlockPos pos, int effect) {
		// The level can be null while a block entity is loading, so nothing is played then.
		if(level == null)
			return;
		var c = pos.m_252807_();
		if (effect == EFFECT_FLASH) {
			SparkParticleData.explodeParticles(level, c.f_82479_, c.f_82480_, c.f_82481_, Direction.UP, 7);
			ModdedSoundEvents.COMPONENT_EXPLODE.playAt(level, c, 1, 1, true);
		} else if (effect == EFFECT_ARC) {
			SparkParticleData.explodeParticles(level, c.f_82479_, c.f_82480_, c.f_82481_, Direction.UP, 3);
		}
	}
}
