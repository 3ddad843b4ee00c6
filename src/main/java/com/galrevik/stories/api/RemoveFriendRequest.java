/*
 * Request body for removing a friend: like the add request, Gson sends its friendCognitoId field
 * under the JSON key accepter_identity_id.
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.SerializedName;

class RemoveFriendRequest {

    @SerializedName("accepter_identity_id")
    private String friendCognitoId;

    public RemoveFriendRequest(String friendCognitoId) {

        this.friendCognitoId = friendCognitoId;
    }

    public String getFriendCognitoId() {
        return friendCognitoId;
    }

    public void setFriendCognitoId(String friendCognitoId) {
        this.friendCognitoId = friendCognitoId;
    }

}
