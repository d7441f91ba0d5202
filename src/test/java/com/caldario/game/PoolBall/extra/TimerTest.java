/*
 * Tests the project's Timer with a 1 s interval. It fires when the accumulated time reaches 1,
 * keeps the excess, fires at most once per onUpdate, and reset discards the time gathered so far.
 */
package com.caldario.game.PoolBall.extra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimerTest {
    private int ticks;
    private final Timer timer = new Timer(1.0f, () -> ticks++);

    @Test
    public void ticksOncePerIntervalAndCarriesTheRemainder() {
        timer.onUpdate(0.75f);
        assertEquals(0, ticks);
        timer.onUpdate(0.5f);
        assertEquals(1, ticks);
        timer.onUpdate(0.75f);
        assertEquals("0.25 carried over plus 0.75 makes the next interval", 2, ticks);
    }

    @Test
    public void atMostOneTickPerUpdateWithTheRestKept() {
        timer.onUpdate(2.5f);
        assertEquals(1, ticks);
        // After 2.5 s, 1.5 s is left over, so even a zero update fires and leaves 0.5. Adding 0.4
        // then gives 0.9, which is still short of 1.
        timer.onUpdate(0f);
        assertEquals(2, ticks);
        timer.onUpdate(0.4f);
        assertEquals(2, ticks);
    }

    @Test
    public void resetDropsTheAccumulatedTime() {
        timer.onUpdate(0.9f);
        timer.reset();
        timer.onUpdate(0.9f);
        assertEquals(0, ticks);
    }
}
