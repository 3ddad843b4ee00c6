/*
 * Request body for adding a friend: Gson serializes its single friendCognitoId field under the
 * JSON key accepter_identity_id, set by the constructor or setter.
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.SerializedName;

class AddFriendRequest {

    @SerializedName("accepter_identity_id")
    private String friendCognitoId;

    public AddFriendRequest(String friendCognitoId) {
        this.friendCognitoId = friendCognitoId;
    }

    public String getFriendCognitoId() {
        return friendCognitoId;
    }

    public void setFriendCognitoId(String friendCognitoId) {
        this.friendCognitoId = friendCognitoId;
    }
}
