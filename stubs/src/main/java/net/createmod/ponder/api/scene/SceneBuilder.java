// Stand-in for Ponder's net.createmod.ponder.api.scene.SceneBuilder: what a storyboard calls to lay out a scene.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public interface SceneBuilder {
    /** The scene being built; every instruction is recorded there. */
    PonderScene getScene();

    /** The title and each text line below are the default English; the scene shows their lang entries. */
    void title(String sceneId, String title);

    void configureBasePlate(int xOffset, int zOffset, int basePlateSize);

    void showBasePlate();

    void idle(int ticks);

    void markAsFinished();

    WorldInstructions world();

    OverlayInstructions overlay();

    EffectInstructions effects();

    interface WorldInstructions {
        void showSection(Selection selection, Direction fadeInDirection);

        void modifyBlock(BlockPos pos, UnaryOperator<net.minecraft.world.level.block.state.BlockState> stateFunc, boolean spawnParticles);

        void modifyBlocks(Selection selection, UnaryOperator<net.minecraft.world.level.block.state.BlockState> stateFunc, boolean spawnParticles);

        void createItemEntity(Vec3 location, Vec3 motion, ItemStack stack);

        <T extends Entity> void modifyEntities(Class<T> entityClass, Consumer<T> entityCallBack);
    }

    interface OverlayInstructions {
        TextElementBuilder showText(int duration);

        InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration);

        /** Shows the scroll-wheel hint for a value box on the given face. */
        void showScrollInput(Vec3 location, Direction side, int duration);
    }

    interface EffectInstructions {
        void emitParticles(Vec3 location, ParticleEmitter emitter, float amountPerCycle, int cycles);

        ParticleEmitter simpleParticleEmitter(ParticleOptions data, Vec3 motion);
    }

    /** Where and how a scene spawns particles. */
    interface ParticleEmitter {
        String describe();
    }

    interface TextElementBuilder {
        TextElementBuilder text(String defaultText);

        TextElementBuilder pointAt(Vec3 vec);

        TextElementBuilder placeNearTarget();

        TextElementBuilder attachKeyFrame();

        TextElementBuilder colored(PonderPalette color);
    }

    interface InputElementBuilder {
        InputElementBuilder rightClick();

        InputElementBuilder withItem(ItemStack stack);
    }
}
