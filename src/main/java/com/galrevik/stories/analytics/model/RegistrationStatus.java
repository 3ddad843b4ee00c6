/*
 * Fixed set of nine registration outcomes, with a cached Kotlin EnumEntries list of them for
 * callers that use the Kotlin entries API.
 */
package com.galrevik.stories.analytics.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RegistrationStatus {
    COMPLETED,
    PENDING,
    ALREADY_REGISTERED,
    ALREADY_REGISTERED_BY_ANOTHER_USER,
    TRANSACTION_LIMIT_REACHED,
    NOT_IN_LINE_OR_FRAUD,
    REQUEST_LIMIT_REACHED,
    NOT_DEFINED_CURRENCY,
    UNKNOWN;

    private static final EnumEntries<RegistrationStatus> $ENTRIES;

    @NotNull
    public static EnumEntries<RegistrationStatus> getEntries() {
        return $ENTRIES;
    }
    
    static {
        RegistrationStatus[] statuses = values();
        $ENTRIES = EnumEntriesKt.enumEntries(statuses);
    }
}
