// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sound events the project names.
package net.minecraft.sounds;

public class SoundEvents {
}
