/*
 * Holder for a list of consents; the getter returns the stored list itself, which is null until
 * set.
 */
package com.galrevik.stories.api;

import com.galrevik.stories.model.Consent;

import java.util.ArrayList;

public class ConsentsResponse {
    private ArrayList<Consent> consents;

    public ArrayList<Consent> getConsents() {
        return this.consents;
    }

    public void setConsents(final ArrayList<Consent> consents) {
        this.consents = consents;
    }
}
