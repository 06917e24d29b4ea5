// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: a block's volume, pitch and sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType(1f, 1f, "stone");
    /** the girder's sound (netherite-like) */
    public static final SoundType f_56725_ = new SoundType(1f, 1f, "netherite_block");
    /** wood */
    public static final SoundType f_56736_ = new SoundType(1f, 1f, "wood");
    /** grass */
    public static final SoundType f_56740_ = new SoundType(1f, 1f, "grass");
    /** stone */
    public static final SoundType f_56742_ = STONE;
    /** metal */
    public static final SoundType f_56743_ = new SoundType(1f, 1.5f, "metal");
    /** the tree tap's sound (lantern-like) */
    public static final SoundType f_56762_ = new SoundType(1f, 1f, "lantern");

    private final float volume, pitch;
    private final SoundEvent breakSound, placeSound;

    /**
     * Only break and place sounds are made, from the name, where vanilla takes five events (also
     * step, hit and fall) and has a getter for the break sound.
     */
    public SoundType(float volume, float pitch, String name) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".break"));
        this.placeSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".place"));
    }

    /** getVolume */
    public float m_56773_() {
        return volume;
    }

    /** getPitch */
    public float m_56774_() {
        return pitch;
    }

    /** getPlaceSound */
    public SoundEvent m_56777_() {
        return placeSound;
    }

}
