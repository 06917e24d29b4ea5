/*
 * Builds the ponder tutorial scenes for this mod's machines, one public static method per scene,
 * each taking the SceneBuilder and SceneBuildingUtil that the ponder system supplies. Each scene
 * wraps the builder in CreateSceneBuilder, or in PowerGridSceneBuilder for the electrolyzer, and
 * works on fixed positions along one row: the machine, then a shaft and a motor to its east. Six
 * scenes start with showMachine. The kinetic ones then use powerUp, load and eject for the shared
 * steps, alternating overlay text with idle pauses. Every scene ends with markAsFinished after its
 * last pause.
 */
package com.lorlenia.ponder;

import com.lorlenia.content.machine.electrolyzer.ElectrolyzerBlock;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.ponder.base.PowerGridSceneBuilder;

/**
 * The private constructor leaves only the static scene methods and their helpers to be called.
 */
public final class PPGPonderScenes {
    private PPGPonderScenes() {}

    /**
     * The three positions sit at y 1, z 2, with x at 2, 3 and 4, so the shaft touches the
     * machine's east face and the motor is behind it; drive selections spanning MACHINE to MOTOR
     * rely on this straight row.
     */
    private static final BlockPos MACHINE = new BlockPos(2, 1, 2);
    private static final BlockPos SHAFT = new BlockPos(3, 1, 2);
    private static final BlockPos MOTOR = new BlockPos(4, 1, 2);

    /**
     * Returns a one-item stack; every mod item string used in the scenes, such as copper_rod or
     * rubber, goes through here.
     */
    private static ItemStack ours(String path) {
        // Looks the item up by id in the lorlenia namespace. Every path passed in must name
        // an item registered by this mod, so renaming an item means updating the strings here.
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("lorlenia", path)));
    }

    /**
     * Lays a 5 by 5 base plate from origin 0,0 and reveals only the machine block; the shaft and
     * motor stay hidden until powerUp shows them, so showMachine must run first.
     */
    private static void showMachine(CreateSceneBuilder scene, SceneBuildingUtil util) {
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        // The short pause lets the plate appear before the machine does.
        scene.idle(5);
        scene.world().showSection(util.select().position(MACHINE), Direction.DOWN);
        scene.idle(15);
    }

    /**
     * Defaults to a speed of 32 for scenes where direction does not matter; the sign picks the
     * turning direction, which the rolling and wire mill scenes rely on.
     */
    private static void powerUp(CreateSceneBuilder scene, SceneBuildingUtil util, Selection machines) {
        powerUp(scene, util, machines, 32f);
    }

    /**
     * Reveals the shaft and motor, then gives them and the passed machines one speed so the whole
     * train turns in step. Example: passing position(MACHINE) and -32f sets the blocks at x 2, 3
     * and 4 all to -32.
     */
    private static void powerUp(CreateSceneBuilder scene, SceneBuildingUtil util, Selection machines, float speed) {
        Selection drive = util.select().fromTo(SHAFT, MOTOR);
        scene.world().showSection(drive, Direction.WEST);
        scene.idle(10);
        // copy() makes a new selection to add the machines to, so drive, already used by
        // showSection above, is not extended.
        scene.world().setKineticSpeed(drive.copy().add(machines), speed);
        scene.effects().rotationDirectionIndicator(SHAFT);
        scene.idle(10);
    }

    /**
     * Shows a right-click hint with the stack, pointing down at the machine's top for 30 ticks,
     * then waits 40 so it is over before the next step; loads called back to back therefore play
     * one after another.
     */
    private static void load(CreateSceneBuilder scene, SceneBuildingUtil util, ItemStack stack) {
        scene.overlay().showControls(util.vector().topOf(MACHINE), Pointing.DOWN, 30).rightClick().withItem(stack);
        scene.idle(40);
    }

    /**
     * Spawns the product at x 1.7, just west of the machine's west face at x 2, centred at z 2.5
     * and above mid height, pushed slightly west and up, so it seems to come out of the face that
     * front() returns.
     */
    private static void eject(CreateSceneBuilder scene, SceneBuildingUtil util, ItemStack stack) {
        scene.world().createItemEntity(util.vector().of(1.7, 1.6, 2.5), new Vec3(-0.07, 0.12, 0), stack);
        scene.idle(20);
    }

    /**
     * The west face is the side away from the shaft and serves as the pointer target for most
     * general text.
     */
    private static Vec3 front(SceneBuildingUtil util) {
        return util.vector().blockSurface(MACHINE, Direction.WEST);
    }

    /**
     * Shows the rolling mill's direction rule: it runs at negative speed, sits idle at positive
     * speed, then returns to negative for loading, output, a faster speed and a second stand.
     */
    public static void rollingMill(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("rolling_mill", "Rolling ingots into rods");

        // A second mill west of the first, sharing the same drive
        BlockPos second = MACHINE.m_122024_();
        // Spans x 2 to 4, so each later speed change on drive flips mill, shaft and motor
        // together; the second mill lies outside it and needs its own setKineticSpeed.
        Selection drive = util.select().fromTo(MACHINE, MOTOR);

        showMachine(scene, util);

        scene.overlay().showText(70)
                .text("The Rolling Mill squeezes ingots into rods, the stock every wire is drawn from")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Only one turning direction rolls anything
        powerUp(scene, util, util.select().position(MACHINE), -32f);
        scene.overlay().showText(80)
                .text("It only rolls when turning anticlockwise, seen from the front")
                .pointAt(util.vector().topOf(SHAFT))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // +32 shows the direction that does nothing; the RED colour on the text that follows marks
        // that state.
        scene.world().setKineticSpeed(drive, 32f);
        scene.effects().rotationDirectionIndicator(SHAFT);
        scene.overlay().showText(70)
                .text("Turned the other way the rolls do not bite, and it stays idle")
                .colored(PonderPalette.RED)
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Back to -32 before loading, so the mill is seen working again.
        scene.world().setKineticSpeed(drive, -32f);
        scene.effects().rotationDirectionIndicator(SHAFT);
        scene.idle(20);

        // The loading hint plays first, so the text explains what was just shown.
        load(scene, util, new ItemStack(Items.f_151052_));
        scene.overlay().showText(70)
                .text("Right-click it with ingots to load it. Funnels, hoppers and belts work as well")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        eject(scene, util, ours("copper_rod"));
        scene.overlay().showText(70)
                .text("Finished rods wait inside. Take them with an empty hand, or pull them out with a funnel")
                .pointAt(front(util))
                .placeNearTarget();
        scene.idle(80);

        // Faster rotation, faster rolling
        scene.world().setKineticSpeed(drive, -128f);
        scene.effects().rotationSpeedIndicator(SHAFT);
        scene.overlay().showText(60)
                .text("The faster it turns, the faster it rolls")
                .pointAt(util.vector().topOf(SHAFT))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(70);

        // Second stand, the shaft runs straight through so one drive can feed a whole line of them
        scene.world().modifyEntities(ItemEntity.class, Entity::m_146870_);
        // The second stand is revealed only after the first has been shown working.
        scene.world().showSection(util.select().position(second), Direction.EAST);
        scene.idle(10);
        // Set after it is shown, to the same -128 the drive now has, so both stands turn in step.
        scene.world().setKineticSpeed(util.select().position(second), -128f);
        scene.idle(10);
        scene.overlay().showText(70)
                .text("Its shaft runs straight through, so a row of mills can share one drive")
                .pointAt(util.vector().blockSurface(second, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.markAsFinished();
    }

    /**
     * Shows the wire mill: it runs either way, and the turning direction decides which of its
     * north and south faces takes rods in and which puts wire out.
     */
    public static void wireMill(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("wire_mill", "Drawing rods into wire");

        Selection drive = util.select().fromTo(MACHINE, MOTOR);
        // Rods are fed in the side and wire comes out the other, which side depends on the turning direction
        Vec3 left = util.vector().blockSurface(MACHINE, Direction.NORTH);
        Vec3 right = util.vector().blockSurface(MACHINE, Direction.SOUTH);

        showMachine(scene, util);
        scene.overlay().showText(60)
                .text("The Wire Mill draws metal rods into wire")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(70);

        // The explicit +32 is the clockwise case that the next steps describe.
        powerUp(scene, util, util.select().position(MACHINE), 32f);
        scene.overlay().showText(60)
                .text("It takes rotation through the shaft at its back, in either direction")
                .pointAt(util.vector().topOf(SHAFT))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(70);

        // Gauge selector
        scene.overlay().showScrollInput(util.vector().topOf(MACHINE), Direction.UP, 60);
        scene.overlay().showText(70)
                .text("The panel on top picks the gauge, from thin 24 AWG up to heavy 1/0 AWG")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Clockwise, seen from the front, pulls rods from the left side
        scene.overlay().showControls(left, Pointing.RIGHT, 50).withItem(ours("copper_rod"));
        scene.overlay().showText(80)
                .text("Turning clockwise, seen from the front, it takes rods in on the left...")
                .colored(PonderPalette.GREEN)
                .pointAt(left)
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // The wire is spawned at z 3.2, just past the south face at z 3, and moves further south,
        // so it leaves on the right side that the next hint marks.
        scene.world().createItemEntity(util.vector().of(2.5, 1.5, 3.2), new Vec3(0, 0.12, 0.07),
                ours("copper_wire_16awg"));
        scene.overlay().showControls(right, Pointing.LEFT, 50).withItem(ours("copper_wire_16awg"));
        scene.overlay().showText(70)
                .text("...and puts wire out on the right")
                .colored(PonderPalette.OUTPUT)
                .pointAt(right)
                .placeNearTarget();
        scene.idle(80);

        // Anticlockwise swaps the pair
        scene.world().modifyEntities(ItemEntity.class, Entity::m_146870_);
        // -32 on drive reverses machine, shaft and motor together.
        scene.world().setKineticSpeed(drive, -32f);
        scene.effects().rotationDirectionIndicator(SHAFT);
        scene.overlay().showText(80)
                .text("Reverse the rotation and the two sides swap: in on the right, out on the left")
                .pointAt(right)
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showText(80)
                .text("Whichever way it turns, the top is always an input and the bottom always an output")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Rod loading comes after both direction cases, so it plays with the drive at -32.
        load(scene, util, ours("copper_rod"));
        scene.overlay().showText(80)
                .text("Thin wire gives many pieces per rod and is light work. Thick wire gives few and loads the shaft harder")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Insulated wire, rubber goes in with the rod
        load(scene, util, ours("rubber"));
        scene.overlay().showText(70)
                .text("Load rubber next to the rods and it draws insulated wire instead")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.markAsFinished();
    }

    /**
     * Shows the lathe: power, pick a shape, load clay, get a body, then the later processing steps
     * done by other machines.
     */
    public static void insulatorLathe(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("insulator_lathe", "Turning insulator bodies");

        showMachine(scene, util);
        scene.overlay().showText(70)
                .text("The Insulator Lathe turns porcelain clay into insulator bodies")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Uses the default speed of 32, since nothing in this scene depends on direction.
        powerUp(scene, util, util.select().position(MACHINE));

        scene.overlay().showScrollInput(util.vector().topOf(MACHINE), Direction.UP, 60);
        scene.overlay().showText(70)
                .text("Pick the shape on the top panel. Bigger shapes need more clay")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Load and eject play back to back, 40 then 20 ticks, before the text about failing cases
        // appears.
        load(scene, util, ours("porcelain_clay_brown"));
        eject(scene, util, ours("green_post_10kv_a_brown"));
        scene.overlay().showText(70)
                .text("With the wrong shape selected, or too little clay, nothing happens")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // The point at x 1.2, y 1.2, z 2.5 is near where eject spawned the body, so the text
        // points at the product.
        scene.overlay().showText(100)
                .text("A turned body is still soft: glaze it under a Spout, fire it in a Blast Furnace, then fit its hardware with a Deployer")
                .pointAt(util.vector().of(1.2, 1.2, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(110);

        scene.markAsFinished();
    }

    /**
     * Shows the string assembler: power, pick a string, load discs and iron sheets, then get a
     * finished string.
     */
    public static void stringAssembler(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("string_assembler", "Assembling insulator strings");

        showMachine(scene, util);
        scene.overlay().showText(80)
                .text("The String Assembler stacks insulator discs into the long strings that high voltage lines hang from")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        powerUp(scene, util, util.select().position(MACHINE));

        scene.overlay().showScrollInput(util.vector().topOf(MACHINE), Direction.UP, 60);
        scene.overlay().showText(70)
                .text("Pick the string on the top panel. It decides how many discs go in")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Loading the discs, a 400 kV string takes 18 of them
        load(scene, util, ours("insulator_disc_glass"));
        load(scene, util, AllItems.IRON_SHEET.asStack());
        scene.overlay().showText(80)
                .text("A 400 kV string takes 18 discs, plus two iron sheets for the end caps")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        eject(scene, util, ours("insulator_400kv_a"));
        scene.overlay().showText(80)
                .text("Glass, white and brown discs each give their own string. Station posts are stacked here too, from post sections")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.markAsFinished();
    }

    /**
     * Shows the coil winder: a top panel for the body, side panels for the two windings, four
     * inputs loaded, and a wound core out.
     */
    public static void coilWinder(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("coil_winder", "Winding transformer cores");

        showMachine(scene, util);
        scene.overlay().showText(70)
                .text("The Coil Winder winds both coils of a transformer onto its core")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        powerUp(scene, util, util.select().position(MACHINE));

        // Top panel, the transformer body
        scene.overlay().showScrollInput(util.vector().topOf(MACHINE), Direction.UP, 60);
        scene.overlay().showText(70)
                .text("The top panel picks the transformer body. Each body fixes only the voltage class of each side")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // HV set on the left panel, LV on the right
        scene.overlay().showScrollInput(util.vector().blockSurface(MACHINE, Direction.NORTH), Direction.NORTH, 70);
        scene.overlay().showText(80)
                .text("The left panel sets the high voltage winding: any voltage inside its class")
                .pointAt(util.vector().blockSurface(MACHINE, Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showScrollInput(util.vector().blockSurface(MACHINE, Direction.SOUTH), Direction.SOUTH, 70);
        scene.overlay().showText(80)
                .text("The right panel sets the low voltage winding. Classes: up to 1 kV, 1-50 kV, 50-200 kV and 200 kV-1.2 MV")
                .pointAt(util.vector().blockSurface(MACHINE, Direction.SOUTH))
                .placeNearTarget();
        scene.idle(90);

        // Four loads of 40 ticks each play before the text, so it appears 160 ticks after this
        // step starts.
        load(scene, util, ours("transformer_core_small"));
        load(scene, util, ours("copper_wire_24awg"));
        load(scene, util, ours("copper_wire_4awg"));
        load(scene, util, new ItemStack(Items.f_42516_));
        scene.overlay().showText(90)
                .text("Load the core, thin wire for the high voltage coil, thick wire for the low voltage coil, and paper between the layers")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showText(70)
                .text("Higher ratings need bigger cores and far more wire, whatever the voltage. JEI lists the exact amounts")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget();
        scene.idle(80);

        // The wound core then gets its casing and bushings from Deployers
        eject(scene, util, ours("wound_core_10kv_240v_a"));
        scene.overlay().showText(90)
                .text("The wound core, carrying its voltages, then takes its casing and two bushings under a row of Deployers")
                .pointAt(util.vector().of(1.2, 1.2, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Shows the electrolyzer running on electricity, with no shaft or motor: two posts are shown
     * east of it and wired to its lid studs. The LIT property is switched on while it works and
     * off at the end. The PowerGridSceneBuilder supplies electric() and is also passed to
     * showMachine as a CreateSceneBuilder.
     */
    public static void electrolyzer(SceneBuilder builder, SceneBuildingUtil util) {
        PowerGridSceneBuilder scene = new PowerGridSceneBuilder(builder);
        scene.title("electrolyzer", "Making fluorine");

        // Two posts behind it carry the supply
        BlockPos postA = new BlockPos(4, 1, 1);
        BlockPos postB = new BlockPos(4, 1, 3);

        showMachine(scene, util);
        scene.overlay().showText(80)
                .text("The Electrolyzer splits Hydrogen Fluoride into Fluorine, the gas that SF6 is made from")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Each selection is a two-block column from y 1 to y 2 at one post.
        scene.world().showSection(util.select().fromTo(4, 1, 1, 4, 2, 1), Direction.DOWN);
        scene.world().showSection(util.select().fromTo(4, 1, 3, 4, 2, 3), Direction.DOWN);
        scene.idle(20);

        // Each post is wired to one of the two studs on the lid
        scene.electric().connect(postA.m_7494_(), 0, MACHINE, 1);
        scene.electric().connect(postB.m_7494_(), 0, MACHINE, 0);
        scene.idle(20);

        scene.overlay().showText(80)
                .text("It runs on electricity, not rotation. Wire a DC supply across the two studs on its lid")
                .pointAt(util.vector().topOf(MACHINE))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Feed it, any side will do
        scene.overlay().showControls(util.vector().topOf(MACHINE), Pointing.DOWN, 30)
                .rightClick().withItem(ours("hydrogen_fluoride_bucket"));
        scene.idle(40);
        scene.overlay().showText(70)
                .text("Feed it Hydrogen Fluoride by pipe or by bucket, on any side")
                .pointAt(util.vector().blockSurface(MACHINE, Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // The lights come on with the current
        scene.world().modifyBlock(MACHINE, state -> state.m_61124_(ElectrolyzerBlock.LIT, true), false);
        scene.overlay().showText(90)
                .text("At 12 V the cell draws about 100 W. It works faster up to 24 V, and anything beyond that is wasted as heat")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        // A second inline hint, this time with a vanilla item, for taking the Fluorine out.
        scene.overlay().showControls(util.vector().topOf(MACHINE), Pointing.DOWN, 30)
                .rightClick().withItem(new ItemStack(Items.f_42446_));
        scene.idle(40);
        scene.overlay().showText(70)
                .text("The Fluorine leaves the same way, by pipe or bucket. Without current nothing is made")
                .pointAt(front(util))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // LIT goes back to false so the scene ends unlit, matching the last text about no current.
        scene.world().modifyBlock(MACHINE, state -> state.m_61124_(ElectrolyzerBlock.LIT, false), false);
        scene.markAsFinished();
    }

    /**
     * Shows the tree tap without the machine row: a block set built around the tap at 1, 2, 2,
     * then hints on what feeds it and how to empty it.
     */
    public static void treeTap(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("tree_tap", "Tapping rubber trees");

        // Hung on the west side of a rubber log
        BlockPos tap = new BlockPos(1, 2, 2);

        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);

        // Everything around the tap first, the tap itself afterwards
        scene.world().showSection(util.select().fromTo(1, 1, 1, 3, 5, 3)
                .substract(util.select().position(tap)), Direction.DOWN);
        scene.idle(20);
        // The tap is shown after a 20 tick pause, so the log around it is already in place.
        scene.world().showSection(util.select().position(tap), Direction.EAST);
        scene.idle(15);

        scene.overlay().showText(70)
                .text("The Tree Tap hangs on the side of a rubber log and slowly collects latex")
                .pointAt(util.vector().centerOf(tap))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Points at a face of the position next to the tap, where the text about the log applies.
        scene.overlay().showText(70)
                .text("The log has to be living rubber wood. A stripped log gives nothing")
                .pointAt(util.vector().blockSurface(tap.m_122029_(), Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // The same right-click hint shape as load, but aimed at the tap's top instead of the
        // machine.
        scene.overlay().showControls(util.vector().topOf(tap), Pointing.DOWN, 30)
                .rightClick().withItem(new ItemStack(Items.f_42446_));
        scene.idle(40);
        scene.overlay().showText(70)
                .text("It holds one bucket. Empty it by hand, or let a pipe drain it")
                .pointAt(util.vector().centerOf(tap))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.overlay().showText(80)
                .text("Latex is mixed with sulfur into rubber, which insulates wire and seals SF6 cylinders")
                .pointAt(util.vector().centerOf(tap))
                .placeNearTarget();
        scene.idle(90);

        scene.markAsFinished();
    }
}
