// Stand-in for AndEngine's FillResolutionPolicy, written for this project: the surface fills the view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
