package intents;

import android.app.PendingIntent;
import android.os.Build;

/** Common pending intent flags. */
public abstract class PendingIntentFlags {

  /** Provides the platform version appropriate mutability flag. */
  public static final int MUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
      ? PendingIntent.FLAG_MUTABLE : 0;

  /** The given flags with the mutability flag added. */
  public static int adjust(int flags) {
    return flags | MUTABLE_FLAG;
  }
}
