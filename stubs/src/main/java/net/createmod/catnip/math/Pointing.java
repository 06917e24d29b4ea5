// Stand-in for catnip's net.createmod.catnip.math.Pointing: the four ways a Ponder hint arrow can point.
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
