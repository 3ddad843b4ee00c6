/*
 * Maps each constant to a fixed list of field-name strings, read back through getFieldsList.
 * getEntries returns one entries collection that is built once when the enum class loads.
 */
package app.api.model;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public enum ExcludedFields {
    MISSING_CURRENCY(CollectionsKt.listOf("amount")),
    EXCLUDED_FIELDS_REDEEM_PRIZE(CollectionsKt.listOf("flow", "type")),
    /**
     * The longest list, seven names, kept in alphabetical order.
     */
    EXCLUDED_FIELDS_IW_REDEEM_PRIZE(
            CollectionsKt.listOf("flow",
                    "redeemDescription",
                    "redemptionLink",
                    "redemptionWebViewLink",
                    "shortDescription",
                    "showStock",
                    "type"));
    @NotNull
    private final List<String> fieldsList;

    /**
     * Built from values() during class initialisation, so its order follows declaration order:
     * MISSING_CURRENCY, then EXCLUDED_FIELDS_REDEEM_PRIZE, then EXCLUDED_FIELDS_IW_REDEEM_PRIZE.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    ExcludedFields(List<String> fieldsList) {
        this.fieldsList = fieldsList;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    @NotNull
    public final List<String> getFieldsList() {
        return this.fieldsList;
    }
}
