// Stand-in for AndEngine's LimitedFPSEngine, written for this project: an engine at the given frame rate.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(EngineOptions pEngineOptions, int pFramesPerSecond) {
        super(pEngineOptions, pFramesPerSecond);
    }
}
