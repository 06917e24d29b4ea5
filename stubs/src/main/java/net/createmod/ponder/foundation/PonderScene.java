// Stand-in for Ponder's scene object: one built scene with its id, title and the instructions it gave, in order; its text comes from the lang file.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PonderScene {
    private final ResourceLocation component;
    private final String schematic;
    private final String namespace;
    /**
     * These are only recorded and turned into text. Unlike Ponder's scene, nothing here plays them
     * back.
     */
    private final List<Object> instructions = new ArrayList<>();
    private String id;
    private int textIndex = 1;
    private int totalTicks;
    private int keyFrames;
    private boolean finished;

    public PonderScene(String namespace, String schematic, ResourceLocation component) {
        this.namespace = namespace;
        this.schematic = schematic;
        this.component = component;
    }

    /** Records one instruction; its text is taken when read, so builders may keep adding to it. */
    public void addInstruction(Object instruction) {
        instructions.add(instruction);
    }

    public List<String> getInstructions() {
        List<String> out = new ArrayList<>(instructions.size());
        for (Object o : instructions) out.add(String.valueOf(o));
        return out;
    }

    void setId(String id) {
        this.id = id;
    }

    /** The scene's own text under {@code <namespace>.ponder.<scene>.<key>} in the lang file; a missing entry shows as its key. */
    String lang(String key) {
        return Component.m_237115_(namespace + ".ponder." + id + "." + key).getString();
    }

    /** The next text line of the scene, {@code text_1}, {@code text_2}, ... in the order given, read when shown. */
    Supplier<String> registerText() {
        String key = "text_" + textIndex++;
        return () -> lang(key);
    }

    void addTicks(int ticks) {
        totalTicks += ticks;
    }

    void addKeyFrame() {
        keyFrames++;
    }

    void finish() {
        finished = true;
    }

    public ResourceLocation getId() {
        return id == null ? null : new ResourceLocation(namespace, id);
    }

    public String getTitle() {
        return lang("header");
    }

    public String getSchematic() {
        return schematic;
    }

    public ResourceLocation getComponent() {
        return component;
    }

    /** Length of the scene in ticks: the sum of its idles. */
    public int getTotalTicks() {
        return totalTicks;
    }

    public boolean isFinished() {
        return finished;
    }
}
