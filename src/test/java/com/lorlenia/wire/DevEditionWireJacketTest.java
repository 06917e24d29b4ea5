package com.lorlenia.wire;

import static com.lorlenia.Act.holdBoth;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.lorlenia.registry.PPGContent;
import com.lorlenia.registry.PPGWires;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/** C6 jacket breakdown (dev build, for its debug voltage source): a 24 AWG jacket rated 120 V fails above 192 V and heals below 172.8 V. */
class DevEditionWireJacketTest extends WireWorld {
    /**
     * The source's control file, written by volts().
     */
    Path file;

    @Test
    void insulatedWireLosesItsJacketAboveRatingTimesHeadroomAndHealsBelowNinetyPercent() throws Exception {
        Path dir = Files.createTempDirectory("ppg");
        System.setProperty("lorlenia.gameDir", dir.toString());
        file = dir.resolve("ppg_voltage.txt");
        // The file holds 100 V before the source is placed, so the wire starts below its rating.
        volts(100);

        z = 10 * nextRow++;
        player.m_6034_(4.5, 1, z + 2);
        BlockPos ground = new BlockPos(0, 0, z);
        level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PPGContent.DEBUG_VOLTAGE_SOURCE_ITEM.get()));
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0.5, 1, z + 0.5), Direction.UP, ground, false));
        BlockPos source = ground.m_7494_();
        BlockPos post = post(8, z);
        holdBoth(player, local, new ItemStack(PPGWires.BY_ID.get("insulated_copper_wire_24awg").get(), 64));
        useOnTerminal(source);
        useOnTerminal(post);
        HangingWireEntity wire = in(HangingWireEntity.class).get(0);

        // 20 ticks let the wire see 100 V while its jacket is intact.
        game.tick(20);
        assertTrue(wire.isInsulated());
        volts(200);
        // 200 V is above 120 V × 1.6 = 192 V, so the jacket breaks.
        assertFalse(wire.isInsulated());
        // Between 90 % and 100 % of 192 V a broken jacket stays broken ...
        volts(180);
        assertFalse(wire.isInsulated());
        volts(170);
        // 170 V is below 0.9 × 192 = 172.8 V, so the jacket heals.
        assertTrue(wire.isInsulated());
        // ... and a sound one stays sound.
        volts(180);
        assertTrue(wire.isInsulated());
    }

    /** Sets the source's voltage in its control file and lets it pick the change up. */
    void volts(int v) throws Exception {
        Files.writeString(file, "default = " + v + "\n");
        // Sleeping 300 ms outlasts the 250 ms check interval, and the ticks then apply the new
        // voltage.
        Thread.sleep(300);
        game.tick(20);
    }
}
