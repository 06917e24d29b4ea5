// Stand-in for Architectury's dev.architectury.event.EventResult: a listener's answer, passing on or interrupting with a value.
package dev.architectury.event;

import net.minecraft.world.InteractionResult;

/**
 * Offers only pass and the two interrupting results that carry a value; Architectury also has
 * interruptDefault, which interrupts without a value.
 */
public final class EventResult {
    private static final EventResult TRUE = new EventResult(true, Boolean.TRUE);
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult FALSE = new EventResult(true, Boolean.FALSE);

    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() { return PASS; }

    public static EventResult interruptTrue() { return TRUE; }

    public static EventResult interruptFalse() { return FALSE; }

    public boolean interruptsFurtherEvaluation() { return interrupts; }

    public boolean isTrue() { return Boolean.TRUE.equals(value); }

    public boolean isFalse() { return Boolean.FALSE.equals(value); }

    /** True gives SUCCESS, false FAIL, none PASS. */
    public InteractionResult asMinecraft() {
        if (isTrue()) return InteractionResult.SUCCESS;
        if (isFalse()) return InteractionResult.FAIL;
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return interrupts ? "EventResult[interrupt " + value + "]" : "EventResult[pass]";
    }
}
