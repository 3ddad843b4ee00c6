package mappers;

import com.galrevik.stories.model.Consent;
import com.galrevik.stories.words.type.ConsentInput;

/** Maps a consent shown in the app to the GraphQL input of the profile update. */
public final class ConsentMapper {
    private ConsentMapper() {
    }

    public static ConsentInput toConsentInput(Consent consent) {
        return ConsentInput.builder().id(consent.getId()).is_accepted(consent.isAccepted()).build();
    }
}
