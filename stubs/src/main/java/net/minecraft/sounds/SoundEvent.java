// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvent: a sound event id.
package net.minecraft.sounds;

public class SoundEvent {
}
