package checkout.profile;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

import app.club.ProfilePersonalInfoQuery;
import fetch.ResponseAppender;

/**
 * Puts a new display name into the cached personal-info query result (AppSyncManager
 * updateUserProfile); every other field is kept. Without cached personal info the data is
 * returned unchanged.
 */
public class DisplayNameResponseAppender implements ResponseAppender {

    private final String displayName;

    public DisplayNameResponseAppender(String displayName) {
        this.displayName = displayName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Operation.Data> T appendToResponse(Operation.Data data, Query query) {
        if (!(data instanceof ProfilePersonalInfoQuery.Data)
                || ((ProfilePersonalInfoQuery.Data) data).getProfilePersonalInfo() == null) {
            return (T) data;
        }
        ProfilePersonalInfoQuery.GetProfilePersonalInfo info = ((ProfilePersonalInfoQuery.Data) data).getProfilePersonalInfo();
        return (T) new ProfilePersonalInfoQuery.Data(new ProfilePersonalInfoQuery.GetProfilePersonalInfo(
                info.getTypename(), displayName, info.getFirstName(), info.getLastName(), info.getAddress(),
                info.getUuid(), info.getCdsUuid(), info.getHashedKocid(), info.getCdsToken()));
    }
}
