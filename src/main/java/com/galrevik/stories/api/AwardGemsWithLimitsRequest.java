/*
 * Mutable request body pairing a gem count with a game id; only classes in this package can call
 * the constructor, and the setters can change both values afterwards.
 */
package com.galrevik.stories.api;

public final class AwardGemsWithLimitsRequest {
    private String gameId;
    private int numberOfGems;

    AwardGemsWithLimitsRequest(int numberOfGems, String gameId) {
        this.numberOfGems = numberOfGems;
        this.gameId = gameId;
    }

    public String getGameId() {
        return this.gameId;
    }

    public int getNumberOfGems() {
        return this.numberOfGems;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setNumberOfGems(int numberOfGems) {
        this.numberOfGems = numberOfGems;
    }
}
