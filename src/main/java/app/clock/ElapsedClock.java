/*
 * Clock reading SystemClock.elapsedRealtime, milliseconds since boot including sleep.
 */
package app.clock;

import android.os.SystemClock;

public class ElapsedClock implements Clock {
  @Override
  public long now() {
    return SystemClock.elapsedRealtime();
  }
}
