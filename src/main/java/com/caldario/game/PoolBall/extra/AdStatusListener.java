/*
 * Callback for code that must react when an ad is closed.
 */
package com.caldario.game.PoolBall.extra;

public interface AdStatusListener {

    void onAdClosed();
}
