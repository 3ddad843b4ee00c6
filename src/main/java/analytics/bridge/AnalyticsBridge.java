/*
 * Wraps one measurement object supplied at construction and forwards each public call to one of
 * its methods, passing arguments through unchanged and returning its result where there is one.
 * The bridge keeps no state besides that reference, so call order and threading follow the wrapped
 * object.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.measurement.internal.a9_2;

import java.util.List;
import java.util.Map;

public class AnalyticsBridge {
  private final s3_2 measurement;

  public AnalyticsBridge(s3_2 measurement) {
    this.measurement = measurement;
  }

  public void logEvent(String origin, String name, Bundle params) { measurement.w(origin, name, params); }

  public List getConditionalUserProperties(String origin, String propertyFilter) {
    return measurement.x(origin, propertyFilter);
  }

  public int getMaxUserProperties(String origin) { return measurement.e(origin); }

  public Map getUserProperties(String origin, String propertyFilter, boolean includeInternalProperties) {
    return measurement.c(origin, propertyFilter, includeInternalProperties);
  }

  public void recordEvent(String origin, String name, Bundle params) { measurement.t(origin, name, params); }

  public void registerListener(EventListener eventListener) { measurement.r(eventListener); }

  public void setConditionalUserProperty(Bundle params) { measurement.v(params); }

  /**
   * The fourth argument is fixed at true, so callers of this method cannot choose it.
   */
  public void setUserProperty(String origin, String name, Object object) { measurement.u(origin, name, object, true); }

  public interface EventListener extends a9_2 {}
}
