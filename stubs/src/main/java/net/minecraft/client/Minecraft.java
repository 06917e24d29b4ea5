// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft: the client singleton with its player, level, crosshair target, options, font, renderers and models; ticks key handling.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.InteractionEvent;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    /** The local player, or null when not in a world. */
    public LocalPlayer f_91074_;
    /** The client level, or null when not in a world. */
    public ClientLevel f_91073_;
    /** What the crosshair points at, or null. */
    public HitResult f_91077_;
    /** Key bindings. */
    public final Options f_91066_ = new Options();
    /** The font. */
    public final Font f_91062_ = new Font();

    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(new BlockModelShaper(modelManager));
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    /** Ticks until the use key may start another use. */
    private int rightClickDelay;
    private int attacks;
    private int uses;

    protected Minecraft() {
    }

    /** The client singleton (made on first use). */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** The block renderer. */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** The shared render buffers. */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    /**
     * startAttack: the attack click, swinging at what the crosshair points at. Returns whether the
     * click missed (nothing targeted).
     */
    public boolean m_91276_() {
        if (f_91077_ == null || f_91074_ == null) return false;
        attacks++;
        boolean miss = !(f_91077_ instanceof EntityHitResult || f_91077_ instanceof BlockHitResult);
        // This only swings the hand. The game would also attack the entity or start breaking the
        // block.
        f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        return miss;
    }

    /**
     * startUseItem: the use click. Starts the use delay and, on an entity target, lets interaction
     * listeners take the click (the client side of the game's entity interaction), handing each
     * hand's interaction on to the server as the game's interact packet does; a taken click swings
     * the hand.
     */
    public void m_91277_() {
        rightClickDelay = 4;
        if (f_91074_ == null || f_91077_ == null) return;
        uses++;
        // Only entity targets are handled. The game would also try the block and then the held
        // item in each hand.
        if (f_91077_ instanceof EntityHitResult hit) {
            for (InteractionHand hand : InteractionHand.values()) {
                EventResult result = InteractionEvent.INTERACT_ENTITY.invoker().interact(f_91074_, hit.m_82443_(), hand);
                interactOnServer(hit.m_82443_().m_19879_(), hand);
                if (result.interruptsFurtherEvaluation()) {
                    f_91074_.m_6674_(hand);
                    return;
                }
            }
        }
    }

    /**
     * The interaction the game sends to the server with each entity click: the linked server player
     * interacts with the server's entity of that id, if it is still there. The client targets the
     * server's own entity here (the stand-in keeps no client copies), so while the server handles
     * it the crosshair is off that entity, as in the game, where it is on the client's copy.
     */
    private void interactOnServer(int entityId, InteractionHand hand) {
        net.minecraft.server.level.ServerPlayer player = dev.architectury.networking.NetworkManager.localServerPlayer();
        if (player == null) return;
        net.minecraft.world.entity.Entity entity = player.m_284548_().m_6815_(entityId);
        if (entity == null) return;
        HitResult target = f_91077_;
        f_91077_ = null;
        try {
            net.minecraftforge.common.ForgeHooks.interactEntity(player, entity, hand);
        } finally {
            f_91077_ = target;
        }
    }

    /**
     * One client tick: pending attack clicks, a held use key (every 4 ticks), the player's movement
     * input, then the client post-tick listeners.
     */
    public void tick() {
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (rightClickDelay > 0) rightClickDelay--;
        while (f_91066_.keyAttack.consumeClick()) m_91276_();
        while (f_91066_.f_92095_.consumeClick()) m_91277_();
        if (f_91066_.f_92095_.m_90857_() && rightClickDelay == 0) m_91277_();
        if (f_91074_ != null) f_91074_.updateInput();
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    /**
     * Draws one frame of the level as far as the stand-in draws: a fresh camera-relative pose stack is
     * handed to every {@link RenderLevelStageEvent} stage in order on the Forge bus; the frame's
     * buffers are ended afterwards. Returns the pose stack (balanced when every listener popped what
     * it pushed).
     */
    public PoseStack renderLevel(float partialTick) {
        PoseStack pose = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, camera));
        }
        renderBuffers.m_110104_().m_109911_();
        return pose;
    }

    /** Attack clicks handled so far. */
    public int attacks() {
        return attacks;
    }

    /** Use clicks handled so far (cancelled ones not counted). */
    public int uses() {
        return uses;
    }
}
