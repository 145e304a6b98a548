// Stand-in for Architectury's EventResult.
package dev.architectury.event;

/** A listener's answer: pass on, or stop the event with true or false. */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, true);
    private static final EventResult FALSE = new EventResult(true, false);

    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) {
        this.interrupt = interrupt;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return TRUE;
    }

    /** Stops the event and cancels the game's own action. */
    public static EventResult interruptFalse() {
        return FALSE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interrupt;
    }

    /**
     * This stub lacks Architectury's isTrue(), value() and interruptDefault().
     */
    public boolean isFalse() {
        return Boolean.FALSE.equals(value);
    }
}
