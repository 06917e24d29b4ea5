// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor: a block's map colour (only an id here; nothing draws maps).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor f_283750_ = new MapColor(1);
    public static final MapColor f_283757_ = new MapColor(2);
    public static final MapColor f_283818_ = new MapColor(3);
    public static final MapColor f_283819_ = new MapColor(4);
    public static final MapColor f_283832_ = new MapColor(5);
    public static final MapColor f_283864_ = new MapColor(6);
    public static final MapColor f_283869_ = new MapColor(7);
    public static final MapColor f_283906_ = new MapColor(8);
    public static final MapColor f_283915_ = new MapColor(9);
    public static final MapColor f_283919_ = new MapColor(10);
    public static final MapColor f_283947_ = new MapColor(11);

    /** id */
    public final int f_283805_;

    /**
     * Unlike Minecraft's, this constructor takes no colour, checks no id range and fills no lookup
     * table by id.
     */
    private MapColor(int id) {
        this.f_283805_ = id;
    }
}
