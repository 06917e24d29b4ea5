// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: named render layers (solid, cutout, cutout-mipped, translucent).
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    /**
     * Only a name, unlike the game's format-and-state types.
     */
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    /** The solid block layer. */
    public static RenderType m_110451_() {
        return SOLID;
    }

    /** The cutout block layer with mipmaps. */
    public static RenderType m_110457_() {
        return CUTOUT_MIPPED;
    }

    /** The cutout block layer. */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** The translucent block layer. */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + "]";
    }
}
