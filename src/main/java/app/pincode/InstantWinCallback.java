/*
 * Single-method callback that hands an InstantWinResponse to its listener.
 */
package app.pincode;

import com.galrevik.stories.api.InstantWinResponse;

public interface InstantWinCallback {
    void onResult(final InstantWinResponse instantWinResponse);
}
