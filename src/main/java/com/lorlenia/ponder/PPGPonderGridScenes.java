/*
 * Builds nine Ponder demo scenes, one per public static method, each taking the scene builder and
 * its util helpers. Every scene starts by calling plate, then reveals parts of its structure in a
 * set order and alternates timed text overlays with idle pauses before calling markAsFinished.
 * Block changes go through with, which sets a named block-state property from a string and returns
 * the state unchanged when the property is absent or the value doesn't parse. The insulator and
 * wire scenes wrap the builder in PowerGridSceneBuilder for its electric() calls, and the other
 * scenes use CreateSceneBuilder. sparks and ours supply particle effects and item icons for the
 * overlays.
 */
package com.lorlenia.ponder;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import java.util.Optional;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.ponder.base.PowerGridSceneBuilder;

/**
 * Holds only static members, called as scene builders from outside; nothing here keeps state
 * between scenes.
 */
public final class PPGPonderGridScenes {
    /**
     * Private so the holder class can't be instantiated.
     */
    private PPGPonderGridScenes() {}

    /**
     * Looks the item up by id in the "lorlenia" namespace. The path must match a registered
     * item id; this helper does no check of its own before wrapping the result in a stack.
     */
    private static ItemStack ours(String path) {
        // Used only for the disc icon in discStack's control overlay, so this path affects nothing
        // but that icon.
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("lorlenia", path)));
    }

    /**
     * Sets one property, chosen by name, from its string form. The lookup goes through the block's
     * state definition, so each block type only accepts the property names it declares. When no
     * property of that name exists the lookup yields null and the original state is returned. For
     * example, when hvDisconnector applies "open" to a row whose middle block has no such
     * property, that block stays as it was while the other two change.
     */
    private static BlockState with(BlockState state, String name, String value) {
        Property<?> property = state.m_60734_().m_49965_().m_61081_(name);
        // The property is typed with a wildcard here; passing it to the generic set lets Java
        // capture its value type, so the parsed value and the setter agree without a cast.
        return property == null ? state : set(state, property, value);
    }

    /**
     * Parses the string with the property's own parser and, only if that succeeds, returns a copy
     * of the state with the new value. A value the property rejects, such as "19" for a count
     * property with a smaller range, yields an empty Optional, and the original state comes back.
     */
    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.m_6215_(value);
        return parsed.map(v -> state.m_61124_(property, v)).orElse(state);
    }

    /**
     * Emits a small upward-drifting burst at the given point, with a 0.05 vertical speed and an
     * amount of 3, running for the caller's tick count. It is used as the visual cue next to each
     * red warning text.
     */
    private static void sparks(CreateSceneBuilder scene, Vec3 at, int ticks) {
        scene.effects().emitParticles(at, scene.effects().simpleParticleEmitter(ParticleTypes.f_175830_,
                new Vec3(0, 0.05, 0)), 3, ticks);
    }

    /**
     * Lays out a 5 by 5 base plate with its corner at the origin, shows it, and waits 5 ticks so
     * the plate is in place before a scene reveals anything on top of it. Every scene calls this
     * first, and all of their grid coordinates (0 to 4 on x and z) fall inside this plate.
     */
    private static void plate(CreateSceneBuilder scene) {
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);
    }

    /**
     * Wire between two posts, then arcing, flashover and string insulators. It needs
     * PowerGridSceneBuilder because of the electric().connect call. Throughout this class, each
     * idle runs about 10 ticks longer than the text shown just before it, for example text 80 then
     * idle 90, so one text fades before the next appears.
     */
    public static void insulators(SceneBuilder builder, SceneBuildingUtil util) {
        PowerGridSceneBuilder scene = new PowerGridSceneBuilder(builder);
        scene.title("insulators", "Holding up live wire");
        BlockPos left = util.grid().at(1, 2, 2);
        BlockPos right = util.grid().at(3, 2, 2);

        plate(scene);
        // Reveals the base row from x 1 to 3 at y 1 first, so the posts at y 2 drop onto something
        // already visible.
        scene.world().showSection(util.select().fromTo(1, 1, 2, 3, 1, 2), Direction.DOWN);
        scene.idle(10);

        scene.world().showSection(util.select().position(left), Direction.DOWN);
        scene.world().showSection(util.select().position(right), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
                .text("Insulators keep live wire away from everything grounded. Right-click a block face to mount one there")
                .pointAt(util.vector().topOf(left))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
        scene.overlay().showText(70)
                .text("Small ones share a block: each sits on the spot you clicked. Sneak to place a full block instead")
                .pointAt(util.vector().topOf(right))
                .placeNearTarget();
        scene.idle(80);

        // Strings a wire between the two posts. The next text points at (2, 2.9, 2.5): x 2 lies
        // midway between x 1 and x 3, and y 2.9 is near the top of posts standing at y 2, where
        // the wire meets them.
        scene.electric().connect(left, 0, right, 0);
        scene.idle(20);
        scene.overlay().showText(70)
                .text("Wires attach to the cap at the top of the post")
                .pointAt(util.vector().of(2, 2.9, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.overlay().showText(90)
                .text("Every insulator has a voltage rating. A little above it, the insulator starts to arc to ground")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().centerOf(left))
                .placeNearTarget()
                .attachKeyFrame();
        // The spark point (1.5, 2.1, 2.5) is the horizontal centre of the left post, just above
        // its base. It runs for 60 ticks, inside the 100-tick idle that follows.
        sparks(scene, util.vector().of(1.5, 2.1, 2.5), 60);
        scene.idle(100);

        scene.overlay().showText(90)
                .text("The arc clears once the voltage drops. At four times the rating it flashes over for good: a dead short until the insulator is broken")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().centerOf(left))
                .placeNearTarget();
        scene.idle(100);

        scene.overlay().showText(70)
                .text("An arcing insulator also hurts anyone standing close to it")
                .pointAt(util.vector().centerOf(left))
                .placeNearTarget();
        scene.idle(80);

        // Reveals the back row, x 1 to 3 and y 1 to 5 at z 4, which holds the tall string
        // insulators. It is kept separate from the front row so they appear only when the text
        // reaches them.
        scene.world().showSection(util.select().fromTo(1, 1, 4, 3, 5, 4), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showText(90)
                .text("The highest ratings hang as strings several blocks long. Glass, white and brown porcelain only change the look")
                .pointAt(util.vector().centerOf(2, 2, 4))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);
        scene.markAsFinished();
    }

    /**
     * Shows a disc stack growing by right-clicks. The block's "count" property is raised from 2 to
     * 4, one step per simulated click.
     */
    public static void discStack(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("disc_stack", "Stacking insulator discs");
        BlockPos stack = util.grid().at(2, 2, 2);

        plate(scene);
        scene.world().showSection(util.select().position(2, 1, 2), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(stack), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(70)
                .text("A disc stack starts as a single disc rated 70 kV")
                .pointAt(util.vector().centerOf(stack))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        ItemStack disc = ours("insulator_stack_70kv");
        // Runs three times, setting count to 2, 3 and then 4. Each pass shows a 20-tick click
        // overlay, waits 10 ticks, changes the block and waits 20 more, so the loop takes 90 ticks
        // in all. If the block had no "count" property, with would leave it unchanged and the
        // clicks would show no effect.
        for (int count = 2; count <= 4; count++) {
            String value = String.valueOf(count);
            scene.overlay().showControls(util.vector().topOf(stack), Pointing.DOWN, 20).rightClick().withItem(disc);
            scene.idle(10);
            // Value is copied into its own variable each pass because the lambda can only capture
            // an effectively final local, and count changes.
            scene.world().modifyBlock(stack, s -> with(s, "count", value), false);
            scene.idle(20);
        }
        scene.overlay().showText(80)
                .text("Right-click it with another stack to add a disc. Each disc adds 70 kV, up to 18 discs")
                .pointAt(util.vector().centerOf(stack))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showText(60)
                .text("Breaking the stack gives every disc back")
                .pointAt(util.vector().centerOf(stack))
                .placeNearTarget();
        scene.idle(70);
        scene.markAsFinished();
    }

    /**
     * Struts at 45 degrees and the lean of insulators placed on them. The top block is held back
     * and revealed later so the insulator appears only after the pole is explained.
     */
    public static void angledGirder(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("angled_girder", "Struts at 45 degrees");
        BlockPos top = util.grid().at(2, 4, 2);

        plate(scene);
        // Reveals the three-block column from y 1 to 3 at x 2, z 2. The top position at y 4 stays
        // hidden until its own reveal.
        scene.world().showSection(util.select().fromTo(2, 1, 2, 2, 3, 2), Direction.DOWN);
        scene.idle(20);

        scene.overlay().showText(80)
                .text("The Angled Girder Strut is a girder turned 45 degrees, for poles and cross-arms")
                .pointAt(util.vector().centerOf(2, 2, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
        scene.overlay().showText(90)
                .text("Click the top or bottom of a block for an upright pole, or a side for a diagonal beam. Click a strut with another to extend it")
                .pointAt(util.vector().topOf(2, 3, 2))
                .placeNearTarget();
        scene.idle(100);

        scene.world().showSection(util.select().position(top), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showText(90)
                .text("Insulators set on a strut lean to match it. Solid insulators use their (Angled) item for this")
                .pointAt(util.vector().centerOf(top))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showControls(util.vector().topOf(top), Pointing.DOWN, 30).rightClick()
                .withItem(AllItems.WRENCH.asStack());
        scene.idle(10);
        // Simulates the wrench by setting "angled" to false on the top block, 10 ticks after the
        // click overlay appears and while it is still showing.
        scene.world().modifyBlock(top, s -> with(s, "angled", "false"), false);
        scene.idle(30);
        scene.overlay().showText(70)
                .text("A wrench on the end of the post toggles the lean")
                .pointAt(util.vector().centerOf(top))
                .placeNearTarget();
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Contrasts a small and a large clamp placed two blocks apart on a shared base row. The sparks
     * on the large clamp go with the red text about arcing.
     */
    public static void wireClamps(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("wire_clamps", "Grounding with clamps");
        BlockPos small = util.grid().at(1, 2, 2);
        BlockPos large = util.grid().at(3, 2, 2);

        plate(scene);
        scene.world().showSection(util.select().fromTo(1, 1, 2, 3, 1, 2), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(small), Direction.DOWN);
        scene.world().showSection(util.select().position(large), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(70)
                .text("Wire Clamps ground the wire they hold")
                .pointAt(util.vector().centerOf(small))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);
        scene.overlay().showText(70)
                .text("A bare wire is grounded outright")
                .pointAt(util.vector().centerOf(small))
                .placeNearTarget();
        scene.idle(80);

        scene.overlay().showText(90)
                .text("An insulated wire is only grounded when the voltage beats its jacket rating. Then the clamp arcs, and recovers once it drops")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().centerOf(large))
                .placeNearTarget()
                .attachKeyFrame();
        // Sparks for 50 ticks at the centre of the large clamp, within the 100-tick pause after
        // the warning text.
        sparks(scene, util.vector().centerOf(large), 50);
        scene.idle(100);

        scene.overlay().showText(100)
                .text("A small Wire Clamp also goes straight onto a hanging wire: right-click the wire with it, then right-click the clamp with wire to branch off. Wire Cutters remove it")
                .pointAt(util.vector().centerOf(small))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(110);
        scene.markAsFinished();
    }

    /**
     * Explains gauges, overheating, insulation ratings and shock, using one wire across the whole
     * plate. Every text in this scene points at (2, 2.6, 2.5), above the middle of the span, so
     * the bubbles stay on the wire.
     */
    public static void wires(SceneBuilder builder, SceneBuildingUtil util) {
        PowerGridSceneBuilder scene = new PowerGridSceneBuilder(builder);
        scene.title("gauged_wires", "Wire gauges");
        // Ends sit at x 0 and x 4, the two far edges of the 5-wide plate, giving the longest span
        // the plate allows.
        BlockPos left = util.grid().at(0, 2, 2);
        BlockPos right = util.grid().at(4, 2, 2);

        plate(scene);
        // Each end is a two-block column, y 1 to 2; the wire attaches at the y 2 block of each.
        scene.world().showSection(util.select().fromTo(0, 1, 2, 0, 2, 2), Direction.DOWN);
        scene.world().showSection(util.select().fromTo(4, 1, 2, 4, 2, 2), Direction.DOWN);
        scene.idle(15);
        scene.electric().connect(left, 0, right, 0);
        scene.idle(20);

        scene.overlay().showText(90)
                .text("Wire comes in gauges from thin 24 AWG to heavy 1/0 AWG, in copper, iron and gold, bare or insulated")
                .pointAt(util.vector().of(2, 2.6, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showText(90)
                .text("Thicker wire carries more current. Overload it and it heats up, and burns through when it nears its melting point")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().of(2, 2.6, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);
        scene.overlay().showText(90)
                .text("Insulation is rated in volts too, from 120 V on 24 AWG to 15 kV on 1/0. Above that, the wire counts as bare")
                .pointAt(util.vector().of(2, 2.6, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);
        scene.overlay().showText(100)
                .text("Touching live bare wire passes current through you: a little stings hard, a lot is lethal. A circuit with no path to ground is harmless")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().of(2, 2.6, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(110);

        scene.overlay().showText(90)
                .text("Hold right-click on a hanging wire with the same wire item to drag its sag up or down")
                .pointAt(util.vector().of(2, 2.6, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);
        scene.overlay().showText(100)
                .text("Right-click a hanging wire with a string insulator to splice one into it, isolating the two halves. Wire Cutters take it out again")
                .pointAt(util.vector().of(2, 2.6, 2.5))
                .placeNearTarget();
        scene.idle(110);
        scene.markAsFinished();
    }

    /**
     * Walks through a two-block transformer: windings, bushings, taps and the danger of changing
     * taps while live. A separate single block at (4, 1, 2) then shows the pole-can form.
     */
    public static void dcTransformer(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("dc_transformer", "Changing voltage");
        BlockPos base = util.grid().at(2, 1, 2);
        BlockPos top = base.m_7494_();

        plate(scene);
        // Reveals base and top together as one section, so both blocks of the transformer appear
        // at once.
        scene.world().showSection(util.select().fromTo(base, top), Direction.DOWN);
        scene.idle(20);

        scene.overlay().showText(80)
                .text("A transformer links a high voltage and a low voltage circuit, at the voltages it was wound for on the Coil Winder")
                .pointAt(util.vector().centerOf(base))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
        scene.overlay().showText(80)
                .text("Its four bushings on top are the terminals: high voltage + and -, low voltage + and -")
                .pointAt(util.vector().topOf(top))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // The scroll-input hint and the text below both target the north face of the base and
        // start on the same tick, so the tap text explains the control while it is shown.
        scene.overlay().showScrollInput(util.vector().blockSurface(base, Direction.NORTH), Direction.NORTH, 60);
        scene.overlay().showText(80)
                .text("Each side has a tap, adjustable 10 percent up or down. Goggles show both taps and the rated current")
                .pointAt(util.vector().blockSurface(base, Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        sparks(scene, util.vector().blockSurface(base, Direction.NORTH), 40);
        scene.overlay().showText(110)
                .text("There is no on-load tap changer! Move a tap only while it is dead: under voltage it hurts, above 300 V it kills, above 700 V the transformer explodes")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().blockSurface(base, Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(120);

        scene.world().showSection(util.select().position(4, 1, 2), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(80)
                .text("Pole-can versions do the same job in one block, and can hang on a wall or pole")
                .pointAt(util.vector().centerOf(4, 1, 2))
                .placeNearTarget();
        scene.idle(90);
        scene.markAsFinished();
    }

    /**
     * Shows a switch that is opened and closed only by a drive. The drive block is revealed
     * separately, sliding in from the west, after the switch is introduced.
     */
    public static void mvSwitch(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("mv_switch", "Switching a line");
        BlockPos sw = util.grid().at(2, 1, 2);
        BlockPos drive = util.grid().at(3, 1, 2);

        plate(scene);
        scene.world().showSection(util.select().position(sw), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showText(80)
                .text("A Switch opens and closes a line. It can't be flipped by hand; a drive moves it")
                .pointAt(util.vector().centerOf(sw))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.world().showSection(util.select().position(drive), Direction.WEST);
        scene.idle(15);
        scene.overlay().showText(70)
                .text("Place a drive right beside it")
                .pointAt(util.vector().centerOf(drive))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // Closes the switch (open set to false) just before the solenoid text, then reopens it at
        // the next change, so the demo ends in the open state the next text describes.
        scene.world().modifyBlock(sw, s -> with(s, "open", "false"), false);
        scene.idle(20);
        scene.overlay().showText(90)
                .text("A Solenoid Drive closes the switch while its rated voltage is applied to it, and lets it fall open when that power goes")
                .pointAt(util.vector().centerOf(drive))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);
        scene.world().modifyBlock(sw, s -> with(s, "open", "true"), false);
        scene.idle(20);
        scene.overlay().showText(90)
                .text("A Servo Drive has its own supply and follows a signal wire, holding position if its power fails. A Rotary Drive uses rotation: one way opens, the other closes")
                .pointAt(util.vector().centerOf(drive))
                .placeNearTarget();
        scene.idle(100);

        scene.overlay().showText(80)
                .text("To work it by hand, link a Breaker Handle up to 24 blocks below with a Breaker Shaft")
                .pointAt(util.vector().centerOf(sw))
                .placeNearTarget();
        scene.idle(90);

        // Sparks at the top of the switch for 40 ticks to go with the red text on welding and
        // arcs.
        sparks(scene, util.vector().topOf(sw), 40);
        scene.overlay().showText(110)
                .text("Mind the current rating. Run above it and the contacts heat up and weld shut. Open it above its breaking current and the arc won't clear")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().topOf(sw))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(120);
        scene.markAsFinished();
    }

    /**
     * Introduces the large breaker, its bushings and its dedicated drive, then cycles it open and
     * closed once.
     */
    public static void hvBreaker(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("hv_breaker", "Breaking 850 kV");
        BlockPos breaker = util.grid().at(2, 1, 2);
        // Body is the column x 2, y 1 to 2, z 1 to 3, six positions, minus (2, 1, 3), which leaves
        // five. The removed spot is the drive, so it can be revealed alone later from the north.
        Selection body = util.select().fromTo(2, 1, 1, 2, 2, 3).substract(util.select().position(2, 1, 3));
        Selection drive = util.select().position(2, 1, 3);

        plate(scene);
        scene.world().showSection(body, Direction.DOWN);
        scene.idle(20);
        scene.overlay().showText(90)
                .text("The SF6 Circuit Breaker switches 850 kV lines, and can break a fault of up to 40 kA")
                .pointAt(util.vector().centerOf(breaker))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);
        scene.overlay().showText(70)
                .text("The tips of its two bushings are the terminals")
                .pointAt(util.vector().topOf(2, 2, 1))
                .placeNearTarget();
        scene.idle(80);

        scene.world().showSection(drive, Direction.NORTH);
        scene.idle(15);
        scene.overlay().showText(80)
                .text("It is worked only by an HV breaker drive of its size, placed on the end of the tank and facing it")
                .pointAt(util.vector().centerOf(2, 1, 3))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Opens the breaker, holds it for 30 ticks, then closes it again. The scene leaves it
        // closed, the same state as at the start.
        scene.world().modifyBlock(breaker, s -> with(s, "open", "true"), false);
        scene.idle(30);
        scene.world().modifyBlock(breaker, s -> with(s, "open", "false"), false);
        scene.idle(20);
        scene.overlay().showText(80)
                .text("The Medium breaker carries 4000 A and breaks 50 kA, and needs the medium drives")
                .pointAt(util.vector().centerOf(breaker))
                .placeNearTarget();
        scene.idle(90);
        scene.markAsFinished();
    }

    /**
     * Assembles a disconnector from its plain half at x 1, its slotted half at x 3, the mount
     * between them at x 2 and a drive at x 0. Each part is revealed in that order.
     */
    public static void hvDisconnector(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("hv_disconnector", "Isolating a line");
        Selection plain = util.select().fromTo(1, 1, 2, 1, 2, 2);
        Selection slotted = util.select().fromTo(3, 1, 2, 3, 2, 2);
        Selection mount = util.select().position(2, 1, 2);
        Selection drive = util.select().position(0, 1, 2);

        plate(scene);
        scene.world().showSection(plain, Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(slotted, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(90)
                .text("A disconnector gives a visible break in a line. Place a plain half and a slotted half of the same class two blocks apart")
                .pointAt(util.vector().centerOf(1, 1, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        // The mount rises from below (Direction.UP) instead of dropping in, which sets it apart
        // from the two halves already in place.
        scene.world().showSection(mount, Direction.UP);
        scene.idle(15);
        scene.overlay().showText(70)
                .text("They turn to face each other, and the mount forms between them")
                .pointAt(util.vector().centerOf(2, 1, 2))
                .placeNearTarget();
        scene.idle(80);

        scene.world().showSection(drive, Direction.EAST);
        scene.idle(15);
        scene.overlay().showText(80)
                .text("A disconnector drive on the line, just beyond either half, works it")
                .pointAt(util.vector().centerOf(0, 1, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Applies open=true across x 1 to 3 at y 1, which covers both halves and the mount. Blocks
        // without an "open" property, such as the mount, pass through with unchanged, and the
        // drive at x 0 lies outside the range.
        scene.world().modifyBlocks(util.select().fromTo(1, 1, 2, 3, 1, 2), s -> with(s, "open", "true"), false);
        scene.idle(20);
        scene.overlay().showText(80)
                .text("Opening turns both columns a quarter turn, side by side")
                .pointAt(util.vector().topOf(2, 2, 2))
                .placeNearTarget();
        scene.idle(90);

        // Sparks above the middle of the opened gap at (2, 2, 2) for 40 ticks, alongside the red
        // text on opening under load.
        sparks(scene, util.vector().topOf(2, 2, 2), 40);
        scene.overlay().showText(100)
                .text("It is for isolation only. Open it with more than half an amp flowing and it fails, so open the breaker first")
                .colored(PonderPalette.RED)
                .pointAt(util.vector().topOf(2, 2, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(110);
        scene.markAsFinished();
    }
}
