/*
 * Tests the electrolyzer fed by the debug voltage source. Before the game starts, a voltage file
 * in a fresh temporary game directory sets 12 V at RATED and 30 V at OVERDRIVEN. Each test wires
 * its own source to an electrolyzer three blocks east, fills the feed tank with buckets, runs game
 * ticks, and checks tank amounts against energy worked out from I²R of the 1.44 Ω cell.
 */
package com.lorlenia.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.content.debug.DebugVoltageSourceBlockEntity;
import com.lorlenia.registry.PPGFluids;
import com.lorlenia.Act;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** F5: the electrolyzer's 1.44 Ω cell fed by the dev edition's debug voltage source. */
class DevEditionElectrolyzerTest {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * These positions match the entries written to the voltage file, which is how each source gets
     * its voltage.
     */
    static final BlockPos RATED = new BlockPos(0, 1, 0), OVERDRIVEN = new BlockPos(20, 1, 0);

    @BeforeAll
    static void start() throws Exception {
        Path dir = Files.createTempDirectory("lorlenia-game");
        // The file has a limit line and one "x,y,z = volts" line per source. It and the system
        // property must be set before Launcher.start, because the game starts from that directory.
        Files.writeString(dir.resolve("ppg_voltage.txt"), "limit = 100000\n0,1,0 = 12\n20,1,0 = 30\n");
        System.setProperty("lorlenia.gameDir", dir.toString());
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
    }

    /** A debug source at pos, wired to an electrolyzer three blocks east; returns the electrolyzer's position. */
    static BlockPos poweredElectrolyzer(BlockPos source) {
        BlockPos cell = source.m_7918_(3, 0, 0);
        Act.place(player, "debug_voltage_source", source);
        Act.place(player, "electrolyzer", cell);
        // Two wires join terminal 0 to terminal 0 and terminal 1 to terminal 1, closing the
        // circuit through the cell.
        Act.wire(player, "copper_wire_0awg", source, 0, cell, 0);
        Act.wire(player, "copper_wire_0awg", source, 1, cell, 1);
        return cell;
    }

    static InteractionResult use(BlockPos pos, ItemStack held) {
        return Act.use(player, held, pos, Direction.SOUTH);
    }

    /**
     * Tank 0 holds the feed and tank 1 holds the product.
     */
    static int amount(BlockPos cell, int tank) {
        IFluidHandler fluids = level.m_7702_(cell).getCapability(ForgeCapabilities.FLUID_HANDLER, null).orElseThrow();
        return fluids.getFluidInTank(tank).getAmount();
    }

    @Test
    void theCellsI2RPowerTurnsFeedIntoProductAtTheRecipesJoulesPerMb() {
        BlockPos cell = poweredElectrolyzer(RATED);
        // Only a fluid an electrolysis recipe takes goes into the feed; the bucket stays full.
        assertEquals(InteractionResult.PASS, use(cell, Act.stack("lorlenia:fluorine_bucket", 1)));
        assertEquals(InteractionResult.SUCCESS, use(cell, Act.stack("lorlenia:hydrogen_fluoride_bucket", 1)));
        assertSame(Items.f_42446_, player.m_21205_().m_41720_(), "the bucket is left");
        assertEquals(1000, amount(cell, 0));

        game.tick(161);
        // 12 V across 1.44 Ω: 100 W, 5 J a tick; 8 J per mB of hydrogen fluoride, half a mB of fluorine each.
        DebugVoltageSourceBlockEntity source = (DebugVoltageSourceBlockEntity) level.m_7702_(RATED);
        // 12 V / 1.44 Ω ≈ 8.33 A, and 8.33² × 1.44 ≈ 100 W.
        double watts = source.getCurrent() * source.getCurrent() * 1.44;
        assertEquals(100, watts, 1);
        // 160 ticks × 5 J = 800 J, and 800 / 8 = 100 mB of feed used, leaving about 900.
        assertEquals(1000 - 160 * watts / 20 / 8, amount(cell, 0), 3);
        // Half of the 100 mB used comes out as product: 50 mB.
        assertEquals(50, amount(cell, 1), 2);
        assertTrue(level.m_8055_(cell).m_61143_(com.lorlenia.content.machine.electrolyzer.ElectrolyzerBlock.LIT));
    }

    @Test
    void powerAbove400WattsIsWastedAndAFullProductCellFillsABucket() {
        BlockPos cell = poweredElectrolyzer(OVERDRIVEN);
        use(cell, Act.stack("lorlenia:hydrogen_fluoride_bucket", 1));
        // 30 V would give 625 W; only 400 W (20 J a tick) count: 2.5 mB of feed a tick.
        game.tick(200);
        // 200 ticks × 2.5 mB = 500 mB of the 1000 used; the product tank holds about 250.
        assertEquals(500, amount(cell, 0), 3);
        assertEquals(InteractionResult.PASS, use(cell, new ItemStack(Items.f_42446_)), "not a bucket's worth yet");
        // The remaining 500 mB needs 200 ticks, so 205 empties the feed and the product reaches
        // 500.
        game.tick(205);
        assertEquals(0, amount(cell, 0));
        assertEquals(InteractionResult.SUCCESS, use(cell, Act.stack("lorlenia:hydrogen_fluoride_bucket", 1)));
        // A new 1000 mB needs 400 ticks and adds 500 of product, giving a full 1000.
        game.tick(401);
        assertEquals(1000, amount(cell, 1));
        assertEquals(InteractionResult.SUCCESS, use(cell, new ItemStack(Items.f_42446_)));
        // The empty bucket comes back filled with the product, and the product tank is emptied.
        assertSame(PPGFluids.CHAIN.get("fluorine").bucket().get(), player.m_21205_().m_41720_());
        assertEquals(0, amount(cell, 1));
    }
}
