package com.lorlenia.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorlenia.registry.PPGFluids;

import dev.architectury.registry.client.rendering.ColorHandlerRegistry;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** F7 on the client: each bucket's fluid layer takes its fluid's tint. */
class FluidTintClientTest {
    @Test
    void bucketsAreTintedWithTheirFluidsColour() {
        Launcher.start(Dist.CLIENT);
        for (PPGFluids.Entry fluid : PPGFluids.ALL) {
            ItemStack bucket = new ItemStack(fluid.bucket().get());
            assertEquals(fluid.argb(), ColorHandlerRegistry.colorOf(bucket, 1), fluid.name());
            assertEquals(0xFFFFFFFF, ColorHandlerRegistry.colorOf(bucket, 0), fluid.name());
        }
    }
}
