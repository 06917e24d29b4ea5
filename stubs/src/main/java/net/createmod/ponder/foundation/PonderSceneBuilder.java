// Stand-in for Ponder's scene builder: records every instruction a storyboard gives into its PonderScene.
package net.createmod.ponder.foundation;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Records each instruction a storyboard gives as text in its PonderScene, instead of building
 * playable instructions as Ponder does. Text and control overlays are stored as objects, so their
 * descriptions are formed when read. idle, title, markAsFinished, text and attachKeyFrame also
 * update the scene's ticks, id, finished flag, text numbering and key-frame count.
 */
public class PonderSceneBuilder implements SceneBuilder {
    protected final PonderScene scene;
    private final WorldInstructions world;
    private final OverlayInstructions overlay;
    private final EffectInstructions effects;

    public PonderSceneBuilder(PonderScene scene) {
        this.scene = scene;
        this.world = new PonderWorldInstructions();
        this.overlay = new PonderOverlayInstructions();
        this.effects = new PonderEffectInstructions();
    }

    @Override
    public PonderScene getScene() {
        return scene;
    }

    protected void record(String instruction) {
        scene.addInstruction(instruction);
    }

    static String vec(Vec3 v) {
        return v == null ? "null" : String.format(java.util.Locale.ROOT, "(%.2f %.2f %.2f)", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    static String pos(BlockPos p) {
        return p.m_123341_() + "," + p.m_123342_() + "," + p.m_123343_();
    }

    @Override
    public void title(String sceneId, String title) {
        scene.setId(sceneId);
        record("title " + sceneId);
    }

    @Override
    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        record("configureBasePlate " + xOffset + " " + zOffset + " " + basePlateSize);
    }

    @Override
    public void showBasePlate() {
        record("showBasePlate");
    }

    @Override
    public void idle(int ticks) {
        scene.addTicks(ticks);
        record("idle " + ticks);
    }

    @Override
    public void markAsFinished() {
        scene.finish();
        record("markAsFinished");
    }

    @Override
    public WorldInstructions world() {
        return world;
    }

    @Override
    public OverlayInstructions overlay() {
        return overlay;
    }

    @Override
    public EffectInstructions effects() {
        return effects;
    }

    public class PonderWorldInstructions implements WorldInstructions {
        @Override
        public void showSection(Selection selection, Direction fadeInDirection) {
            record("showSection " + selection + " " + fadeInDirection);
        }

        @Override
        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> stateFunc, boolean spawnParticles) {
            record("modifyBlock " + pos(pos) + (spawnParticles ? " particles" : ""));
        }

        @Override
        public void modifyBlocks(Selection selection, UnaryOperator<BlockState> stateFunc, boolean spawnParticles) {
            record("modifyBlocks " + selection + (spawnParticles ? " particles" : ""));
        }

        @Override
        public void createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) {
            record("createItemEntity " + vec(location) + " " + vec(motion) + " " + stack);
        }

        @Override
        public <T extends Entity> void modifyEntities(Class<T> entityClass, Consumer<T> entityCallBack) {
            record("modifyEntities " + entityClass.getSimpleName());
        }
    }

    public class PonderOverlayInstructions implements OverlayInstructions {
        @Override
        public TextElementBuilder showText(int duration) {
            Text text = new Text(duration);
            scene.addInstruction(text);
            return text;
        }

        @Override
        public InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            Input input = new Input(sceneSpace, direction, duration);
            scene.addInstruction(input);
            return input;
        }

        @Override
        public void showScrollInput(Vec3 location, Direction side, int duration) {
            record("showScrollInput " + vec(location) + " " + side + " " + duration);
        }
    }

    public class PonderEffectInstructions implements EffectInstructions {
        @Override
        public void emitParticles(Vec3 location, ParticleEmitter emitter, float amountPerCycle, int cycles) {
            record("emitParticles " + vec(location) + " " + emitter.describe() + " " + amountPerCycle + " x" + cycles);
        }

        @Override
        public ParticleEmitter simpleParticleEmitter(ParticleOptions data, Vec3 motion) {
            return () -> "simple " + data + " " + vec(motion);
        }
    }

    /** A text overlay; its description follows every builder call made on it. */
    private class Text implements TextElementBuilder {
        private final int duration;
        private java.util.function.Supplier<String> text = () -> "";
        private Vec3 pointAt;
        private boolean nearTarget, keyFrame;
        private PonderPalette color = PonderPalette.WHITE;

        Text(int duration) {
            this.duration = duration;
        }

        @Override
        public TextElementBuilder text(String defaultText) {
            this.text = scene.registerText();
            return this;
        }

        @Override
        public TextElementBuilder pointAt(Vec3 vec) {
            this.pointAt = vec;
            return this;
        }

        @Override
        public TextElementBuilder placeNearTarget() {
            nearTarget = true;
            return this;
        }

        @Override
        public TextElementBuilder attachKeyFrame() {
            if (!keyFrame) scene.addKeyFrame();
            keyFrame = true;
            return this;
        }

        @Override
        public TextElementBuilder colored(PonderPalette color) {
            this.color = color;
            return this;
        }

        @Override
        public String toString() {
            return "showText " + duration + " \"" + text.get() + "\""
                    + (pointAt != null ? " at " + vec(pointAt) : "")
                    + (nearTarget ? " nearTarget" : "")
                    + (color != PonderPalette.WHITE ? " " + color : "")
                    + (keyFrame ? " keyFrame" : "");
        }
    }

    private static class Input implements InputElementBuilder {
        private final Vec3 at;
        private final Pointing direction;
        private final int duration;
        private String action = "";
        private ItemStack item;

        Input(Vec3 at, Pointing direction, int duration) {
            this.at = at;
            this.direction = direction;
            this.duration = duration;
        }

        @Override
        public InputElementBuilder rightClick() {
            action = " rightClick";
            return this;
        }

        @Override
        public InputElementBuilder withItem(ItemStack stack) {
            item = stack;
            return this;
        }

        @Override
        public String toString() {
            return "showControls " + vec(at) + " " + direction + " " + duration + action
                    + (item != null ? " item " + item : "");
        }
    }
}
