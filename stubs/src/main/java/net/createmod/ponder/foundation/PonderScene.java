// Stand-in for Ponder's scene object: one built scene with its id, title and the instructions it gave, in order.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class PonderScene {
    private final ResourceLocation component;
    private final String schematic;
    private final String namespace;
    private final List<Object> instructions = new ArrayList<>();
    private String id;
    private String title;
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

    void setTitle(String id, String title) {
        this.id = id;
        this.title = title;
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
        return title;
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

    public int getKeyFrames() {
        return keyFrames;
    }

    public boolean isFinished() {
        return finished;
    }
}
