// Stand-in for Ponder's net.createmod.ponder.api.PonderPalette: named colours for scene overlays.
package net.createmod.ponder.api;

public enum PonderPalette {
    /**
     * Names only; Ponder's palette entries each carry a colour.
     */
    WHITE, BLACK, RED, GREEN, BLUE, SLOW, MEDIUM, FAST, INPUT, OUTPUT
}
