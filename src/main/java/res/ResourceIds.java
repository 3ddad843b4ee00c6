/*
 * Exposes string resource ids under the names other code reads, each taken from the R.string entry
 * of the same name. These constants are ids only; the configured values must be read through
 * Resources.getString.
 */
package res;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class ResourceIds {

    public static final int apiKey = R.string.apiKey;
    public static final int appsFlyerDevKey = R.string.appsFlyerDevKey;
    public static final int clientId = R.string.clientId;
    public static final int configValue = R.string.configValue;
    public static final int ic_lfr_permission_camera = R.string.ic_lfr_permission_camera;
    public static final int identityPoolId = R.string.identityPoolId;
    public static final int cognitoEndpoint = R.string.cognitoEndpoint;
    public static final int permission_perform_ml_description_v2 = R.string.permission_perform_ml_description_v2;
    public static final int region = R.string.region;

    private ResourceIds() {
    }
}
