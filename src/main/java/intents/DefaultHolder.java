/*
 * Exposes a volatile, process-wide intent policy that starts as a NullIntentPolicy default.
 */
package intents;

public abstract class DefaultHolder {

  private static final IntentPolicy DEFAULT = new NullIntentPolicy(null);

  private static volatile IntentPolicy current = DEFAULT;
  
  public static IntentPolicy getCurrent() {
    return current;
  }

}
