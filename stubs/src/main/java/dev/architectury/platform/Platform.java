// Stand-in for Architectury's dev.architectury.platform.Platform: facts about the running game (folders, side, dev environment).
package dev.architectury.platform;

import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Platform {
    private Platform() {}

    /** The game folder: the system property lorlenia.gameDir, else ./run under the working directory. */
    public static Path getGameFolder() {
        // Forge's FMLPaths.GAMEDIR is not consulted here.
        String dir = System.getProperty("lorlenia.gameDir");
        return (dir != null ? Paths.get(dir) : Paths.get("run")).toAbsolutePath();
    }

    public static boolean isDevelopmentEnvironment() { return !FMLEnvironment.production; }
}
