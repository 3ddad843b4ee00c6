/*
 * Clock reading System.currentTimeMillis, which moves when device time changes.
 */
package app.clock;

public class WallClock implements Clock {
  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
