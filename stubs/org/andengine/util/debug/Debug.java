// Stand-in for AndEngine's Debug, written for this project: logs errors.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
    public static void e(Throwable pThrowable) {
        Log.e("AndEngine", "Exception", pThrowable);
    }
}
