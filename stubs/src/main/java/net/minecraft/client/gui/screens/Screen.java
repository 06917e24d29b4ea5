// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen: a GUI screen; its static shift-key check.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public abstract class Screen {
    /** hasShiftDown: whether the running client's shift key is held (false when there is no client). */
    public static boolean m_96638_() {
        // This reads the sneak binding, whereas the game checks the physical shift keys.
        return FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91066_.keyShift.m_90857_();
    }
}
