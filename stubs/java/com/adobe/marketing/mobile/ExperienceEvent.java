package com.adobe.marketing.mobile;

import java.util.Map;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class ExperienceEvent {
    private final Map<String, Object> xdmSchema;

    private ExperienceEvent(Map<String, Object> xdmSchema) { this.xdmSchema = xdmSchema; }

    public Map<String, Object> getXdmSchema() { return xdmSchema; }

    public static class Builder {
        private Map<String, Object> xdmSchema;

        public Builder setXdmSchema(Map<String, Object> xdm) {
            xdmSchema = xdm;
            return this;
        }

        public ExperienceEvent build() { return new ExperienceEvent(xdmSchema); }
    }
}
