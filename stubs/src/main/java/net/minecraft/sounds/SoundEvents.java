// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sound events the project names (ids of the ones whose vanilla name is not known here are their field names).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = make("entity.generic.explode");
    public static final SoundEvent f_12018_ = make("f_12018_");
    public static final SoundEvent f_12088_ = make("f_12088_");
    public static final SoundEvent f_12200_ = make("f_12200_");
    public static final SoundEvent f_12642_ = make("f_12642_");

    private static SoundEvent make(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
