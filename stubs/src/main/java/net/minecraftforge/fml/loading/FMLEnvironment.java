// Stand-in for Forge 1.20.1's net.minecraftforge.fml.loading.FMLEnvironment: the side this run is and whether it is a production run.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the launcher before the mod is constructed. */
    public static Dist dist = Dist.DEDICATED_SERVER;
    /**
     * Assignable here; Forge's fields are final.
     */
    public static boolean production = true;
}
