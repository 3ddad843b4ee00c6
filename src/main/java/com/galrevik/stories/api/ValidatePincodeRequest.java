/*
 * Body of the pincode/validate request; Gson writes its one field under the key pins.
 */
package com.galrevik.stories.api;

public final class ValidatePincodeRequest {

    private final String pins;

    public ValidatePincodeRequest(String pins) {
        this.pins = pins;
    }
}
