/*
 * Holds a report's URI and creation time as strings. The field is named timestamp_created, which
 * becomes the key under default field-name serialization, while its accessors are called
 * getTimestamp and setTimestamp.
 */
package com.galrevik.stories.api;

public class ReportRequest {

    private String uri;
    private String timestamp_created;

    public ReportRequest(String uri, String timestampCreated) {
        this.uri = uri;
        this.timestamp_created = timestampCreated;
    }

    public String getTimestamp() {
        return timestamp_created;
    }

    public String getUri() {
        return uri;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp_created = timestamp;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
