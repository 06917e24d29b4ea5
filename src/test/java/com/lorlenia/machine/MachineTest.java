/*
 * Tests processing machines against one shared dedicated-server game, using the recipes that ship
 * with the mod. place() has the player set each machine at its own x and returns its block entity.
 * The tests then feed the machine by hand-use or item handler, set its speed and tick the game.
 * Work advances by speed / 16 per tick, so the tick counts follow from each recipe's work. The
 * tests also cover facing and speed sense, side-restricted item handlers, saved progress, buffer
 * drops on breaking, and scroll-selected options and winding voltages.
 */
package com.lorlenia.machine;

import static com.lorlenia.Act.item;
import static com.lorlenia.Act.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.content.machine.PPGProcessingMachineBlockEntity;
import com.lorlenia.content.machine.selector.SelectorMachineBlockEntity;
import com.lorlenia.content.machine.selector.WindingVoltageBehaviour;
import com.lorlenia.content.machine.wire.WireMillBlockEntity;
import com.lorlenia.content.transformer.TransformerWinding;
import com.lorlenia.Act;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** F1 machine base, F2 rolling mill, F3 wire mill, F4 selector machines, on the shipped recipes. */
class MachineTest {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
    }

    /** The player, standing south and looking north, places the machine; returns its block entity. */
    @SuppressWarnings("unchecked")
    static <T extends PPGProcessingMachineBlockEntity> T place(String id, BlockPos pos) {
        Act.place(player, id, pos);
        return (T) level.m_7702_(pos);
    }

    static InteractionResult use(BlockPos pos, ItemStack held) {
        return Act.use(player, held, pos, Direction.SOUTH);
    }

    /**
     * Adds up the counts of all stacks of the given item, so items spread over several slots count
     * once together.
     */
    static int count(List<ItemStack> items, Item item) {
        return items.stream().filter(s -> s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void rollingMillRollsAnIngotIntoARodAtSpeedOver16PerTick() {
        BlockPos pos = new BlockPos(0, 1, 0);
        PPGProcessingMachineBlockEntity mill = place("lorlenia:rolling_mill", pos);
        // The machine faces south, toward the player standing south of it.
        assertEquals(Direction.SOUTH, level.m_8055_(pos).m_61143_(HorizontalDirectionalBlock.f_54117_), "faces the player");

        // Something no rolling recipe takes stays in hand.
        assertEquals(InteractionResult.PASS, use(pos, stack("minecraft:paper", 1)));
        assertTrue(mill.inputInv.getStackInSlot(0).m_41619_());
        // The whole held stack of 2 ingots goes into input slot 0.
        assertEquals(InteractionResult.SUCCESS, use(pos, stack("minecraft:copper_ingot", 2)));
        assertTrue(player.m_21205_().m_41619_(), "the hand is emptied");
        assertEquals(2, mill.inputInv.getStackInSlot(0).m_41613_());

        // Facing south, a positive speed turns the mill backwards (turning() < 0): the only way it rolls.
        mill.setSpeed(32);
        assertEquals(-1, mill.turning());
        // Each tick adds 32 / 16 = 2, so after 49 ticks progress is 98, and the save below records
        // that.
        game.tick(49); // 100 ticks of work at 32/16 per tick: 50 ticks
        assertTrue(mill.outputInv.getStackInSlot(0).m_41619_());
        assertTrue(mill.isActive());
        CompoundTag saved = mill.m_187482_();
        assertEquals(98f, saved.m_128457_("Progress"));
        assertTrue(saved.m_128471_("Active"));
        assertTrue(saved.m_128441_("InputInventory") && saved.m_128441_("OutputInventory"));
        // The 50th tick reaches 100 and turns one of the two ingots into a rod.
        game.tick(1);
        assertEquals(stack("lorlenia:copper_rod", 1).m_41720_(), mill.outputInv.getStackInSlot(0).m_41720_());
        assertEquals(1, mill.inputInv.getStackInSlot(0).m_41613_());

        // The other sense does nothing.
        mill.setSpeed(-32);
        // With the reversed speed, 60 ticks neither start work nor make another rod.
        game.tick(60);
        assertFalse(mill.isActive());
        assertEquals(1, mill.outputInv.getStackInSlot(0).m_41613_());

        // An empty hand takes the outputs first.
        player.m_150109_().items.replaceAll(s -> ItemStack.f_41583_);
        assertEquals(InteractionResult.SUCCESS, use(pos, ItemStack.f_41583_));
        assertEquals(1, count(player.m_150109_().items, item("lorlenia:copper_rod")));
        assertEquals(1, mill.inputInv.getStackInSlot(0).m_41613_(), "inputs stay while there were outputs");
    }

    @Test
    void wireMillDrawsFourStrandsPerRodAtTheSetGaugeThroughItsFaces() {
        BlockPos pos = new BlockPos(10, 1, 0);
        WireMillBlockEntity mill = place("lorlenia:wire_mill", pos);
        IItemHandler top = mill.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElseThrow();
        IItemHandler bottom = mill.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        // Inputs go in from the top only, and only what a recipe takes.
        assertEquals(1, bottom.insertItem(0, stack("lorlenia:iron_rod", 1), false).m_41613_());
        assertEquals(1, top.insertItem(0, stack("minecraft:paper", 1), false).m_41613_());
        assertTrue(top.insertItem(0, stack("lorlenia:iron_rod", 1), false).m_41619_());
        assertTrue(top.insertItem(1, stack("lorlenia:rubber_sheet", 1), false).m_41619_());
        // The gauge starts at 12 AWG.
        assertEquals(12, mill.selectedGauge());

        mill.setSpeed(32);
        game.tick(80);
        // One rod makes four strands (0.25 each), one sheet coats two (0.5 each).
        Item wire = item("lorlenia:insulated_iron_wire_12awg");
        // One sheet coats only two strands, so 80 ticks give 2 wires, and half of the rod's metal
        // is left in the buffer.
        assertEquals(2, count(List.of(mill.outputInv.getStackInSlot(0)), wire));
        assertEquals(0.5f, mill.m_187482_().m_128457_("Metal"));
        // Top slot 4 yields nothing; bottom slot 2 yields one of the two wires, leaving one in the
        // output.
        assertTrue(top.extractItem(4, 1, false).m_41619_(), "no output through the top");
        assertEquals(1, bottom.extractItem(2, 1, false).m_41613_());

        // Another gauge has no recipe: nothing is drawn.
        mill.getBehaviour(ScrollValueBehaviour.TYPE).setValueSettings(player, new ValueSettings(0, 4), false);
        assertEquals(8, mill.selectedGauge());
        mill.inputInv.insertItem(1, stack("lorlenia:rubber_sheet", 1), false);
        game.tick(40);
        assertEquals(1, mill.outputInv.getStackInSlot(0).m_41613_());

        // Breaking the mill puts the half rod left in the buffer out as nuggets (9 per rod).
        level.m_46961_(pos, true);
        // Collects the item entities within 2 blocks of the broken mill.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> true);
        assertEquals(4, count(drops.stream().map(ItemEntity::item).toList(), item("minecraft:iron_nugget")));
    }

    @Test
    void insulatorLatheTakesTheCountsOfTheSelectedOption() {
        BlockPos pos = new BlockPos(20, 1, 0);
        SelectorMachineBlockEntity lathe = place("lorlenia:insulator_lathe", pos);
        use(pos, stack("lorlenia:porcelain_clay", 1));
        lathe.setSpeed(64);
        game.tick(40);
        // One clay is below the recipe's two, so 40 ticks make nothing.
        assertTrue(lathe.outputInv.getStackInSlot(0).m_41619_(), "two clay needed");
        use(pos, stack("lorlenia:porcelain_clay", 2));
        // 3 clay in, 2 used, 1 left. 64 / 16 = 4 per tick, and 25 ticks give 100.
        game.tick(25); // 100 ticks of work at 64/16
        assertEquals(item("lorlenia:green_post_4kv_white"), lathe.outputInv.getStackInSlot(0).m_41720_());
        assertEquals(1, lathe.inputInv.getStackInSlot(0).m_41613_());

        // Another option: the clay stays.
        lathe.getBehaviour(ScrollValueBehaviour.TYPE).setValueSettings(player, new ValueSettings(0, 1), false);
        use(pos, stack("lorlenia:porcelain_clay", 1));
        game.tick(40);
        // With option 1 the output stays at one post and the 2 clay stay in the input.
        assertEquals(1, lathe.outputInv.getStackInSlot(0).m_41613_());
        assertEquals(2, lathe.inputInv.getStackInSlot(0).m_41613_());
    }

    @Test
    void stringAssemblerAssemblesDiscsAndSheets() {
        BlockPos pos = new BlockPos(30, 1, 0);
        SelectorMachineBlockEntity assembler = place("lorlenia:string_assembler", pos);
        // Option 3 is the one whose recipe takes 18 glass discs and 2 iron sheets to make the 400
        // kV post.
        assembler.getBehaviour(ScrollValueBehaviour.TYPE).setValueSettings(player, new ValueSettings(0, 3), false);
        use(pos, stack("lorlenia:insulator_disc_glass", 18));
        use(pos, stack("create:iron_sheet", 2));
        assembler.setSpeed(64);
        game.tick(50);
        assertEquals(item("lorlenia:insulator_400kv_a"), assembler.outputInv.getStackInSlot(0).m_41720_());
    }

    @Test
    void coilWinderStampsTheDialledWindingClampedToTheBodysClasses() {
        BlockPos pos = new BlockPos(40, 1, 0);
        SelectorMachineBlockEntity winder = place("lorlenia:coil_winder", pos);
        winder.getBehaviour(ScrollValueBehaviour.TYPE).setValueSettings(player, new ValueSettings(0, 8), false);
        // A new option resets the panels to the body's nameplate: 10 kV / 240 V.
        assertEquals(new TransformerWinding(10_000, 240), winder.winding());
        WindingVoltageBehaviour hv = winder.getBehaviour(WindingVoltageBehaviour.HV_TYPE);
        WindingVoltageBehaviour lv = winder.getBehaviour(WindingVoltageBehaviour.LV_TYPE);
        // Row 3 counts in 1 kV steps, so 11 gives 11 kV on the HV panel.
        hv.setValueSettings(player, new ValueSettings(3, 11), false);  // 11 × 1 kV
        lv.setValueSettings(player, new ValueSettings(3, 2), false);   // 2 kV: above the LV class, clamped to 1 kV
        assertEquals(new TransformerWinding(11_000, 1_000), winder.winding());
        // Row 0 sets volts directly: 230 V on the LV panel.
        lv.setValueSettings(player, new ValueSettings(0, 230), false);

        use(pos, stack("lorlenia:transformer_core_small", 1));
        use(pos, stack("lorlenia:copper_wire_24awg", 16));
        use(pos, stack("lorlenia:copper_wire_4awg", 4));
        use(pos, stack("minecraft:paper", 4));
        winder.setSpeed(128);
        game.tick(25); // 200 ticks of work at 128/16
        ItemStack core = winder.outputInv.getStackInSlot(0);
        // The item id follows the body's 10 kV / 240 V nameplate, while the stack itself carries
        // the dialled 11 kV / 230 V winding.
        assertEquals(item("lorlenia:wound_core_10kv_240v_a"), core.m_41720_());
        assertEquals(new TransformerWinding(11_000, 230), TransformerWinding.fromStack(core));
    }
}
