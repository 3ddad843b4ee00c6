/*
 * Carries an action name together with a Bundle of extras and lets the pair travel between
 * components as a Parcelable. writeToParcel writes the action and then the bundle, and the Parcel
 * constructor reached through CREATOR reads them back in that same order, so the two must always
 * change together. equals, hashCode and toString all combine both fields.
 */
package com.galrevik.stories;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class ActionPayload implements Parcelable {
    /**
     * Rebuilds payloads from parcels through the protected constructor and allocates typed arrays
     * of the requested size for the framework.
     */
    public static final Creator<ActionPayload> CREATOR = new Creator<ActionPayload>() {
        @Override
        public ActionPayload createFromParcel(final Parcel in) {
            return new ActionPayload(in);
        }

        @Override
        public ActionPayload[] newArray(final int size) {
            return new ActionPayload[size];
        }
    };

    @NonNull
    private final String action;
    @NonNull
    private final Bundle bundle;

    public ActionPayload(@NonNull final String action, @NonNull final Bundle bundle) {
        this.action = action;
        this.bundle = bundle;
    }

    protected ActionPayload(final Parcel in) {
        action = in.readString();
        bundle = in.readBundle();
    }

    @NonNull
    public final String getAction() {
        return action;
    }

    @NonNull
    public final Bundle getBundle() {
        return bundle;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(action);
        dest.writeBundle(bundle);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ActionPayload that = (ActionPayload) o;
        // Bundle does not override equals, so two payloads match only when they hold the very same
        // Bundle object, not merely bundles with equal contents.
        return Objects.equals(action, that.action) && Objects.equals(bundle, that.bundle);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(action, bundle);
    }

    @NonNull
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        for (final String key : bundle.keySet()) {
            // Each bundle key becomes a tab-indented key=value line under the action line; an
            // empty bundle leaves that section blank.
            builder.append("\t").append(key).append("=").append(bundle.get(key)).append("\n");
        }

        return "\naction : " + action + "\nbundle : \n" + builder;
    }
}
