/*
 * Immutable analytics record of five strings describing a prize event; the constructor sets each
 * one once and the getters only read them back.
 */
package com.galrevik.stories.analytics.model;

public final class PrizeTrackingData {
    private final String type;
    private final String status;
    private final String configurationId;
    private final String prizeId;
    private final String flow;

    public PrizeTrackingData(String type, String status, String configurationId, String prizeId, String flow) {
        this.type = type;
        this.status = status;
        this.configurationId = configurationId;
        this.prizeId = prizeId;
        this.flow = flow;
    }

    public String getConfigurationId() {
        return this.configurationId;
    }

    public String getFlow() {
        return this.flow;
    }

    public String getPrizeId() {
        return this.prizeId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Null status and flow are left out: type "win", status null, configuration "c1", prize "p1",
     * flow null give PrizeTrackingData{type=win, configuration_id=c1, prize_id=p1}; other null
     * fields print as "null".
     */
    public String toString() {
        return "PrizeTrackingData{type=" + this.type + ", " + (this.status == null ? "" : "status=" + this.status + ", ") + "configuration_id=" + this.configurationId + ", prize_id=" + this.prizeId + (this.flow != null ? ", flow=" + this.flow : "") + '}';
    }
}
