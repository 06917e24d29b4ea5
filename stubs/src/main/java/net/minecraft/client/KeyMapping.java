// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping: a key binding that is held down or not and counts clicks.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;
    private int clickCount;

    /** Whether the key is held. */
    public boolean m_90857_() {
        return down;
    }

    /** Presses or releases the key; a press counts one click. */
    public void setDown(boolean down) {
        // This counts a click on press; the game's setDown only sets the flag.
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Takes one pending click, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
