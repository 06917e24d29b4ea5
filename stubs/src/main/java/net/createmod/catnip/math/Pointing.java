// Stand-in for catnip's net.createmod.catnip.math.Pointing: the four ways a Ponder hint arrow can point.
package net.createmod.catnip.math;

public enum Pointing {
    UP(0), LEFT(90), DOWN(180), RIGHT(270);

    private final int xRotation;

    Pointing(int xRotation) {
        this.xRotation = xRotation;
    }

    public int getXRotation() {
        return xRotation;
    }
}
