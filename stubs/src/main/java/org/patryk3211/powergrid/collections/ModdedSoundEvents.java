// Stand-in for org.patryk3211.powergrid.collections.ModdedSoundEvents: the grid mod's sounds, played at a point in a level.
package org.patryk3211.powergrid.collections;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.patryk3211.powergrid.PowerGrid;

public class ModdedSoundEvents {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(PowerGrid.MOD_ID, Registries.f_256840_);

    public static final Sound COMPONENT_EXPLODE = new Sound("component_explode");

    private ModdedSoundEvents() {
    }

    public static void register() {
        SOUNDS.register();
    }

    public static class Sound {
        private final RegistrySupplier<SoundEvent> event;

        Sound(String name) {
            this.event = SOUNDS.register(name, () -> SoundEvent.m_262824_(PowerGrid.asResource(name)));
        }

        public SoundEvent get() {
            return event.get();
        }

        /** Plays the sound at a point (heard by everyone near; {@code local} is accepted for the client form). */
        public void playAt(Level level, Vec3 pos, float volume, float pitch, boolean local) {
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, get(), SoundSource.BLOCKS, volume, pitch);
        }
    }
}
