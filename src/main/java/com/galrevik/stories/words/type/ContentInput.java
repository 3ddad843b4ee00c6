/*
 * Holds the fields of one GraphQL input object and writes them out through Apollo's
 * InputFieldMarshaller. Callers fill a Builder, and its build call rejects any missing required
 * string before the package-private constructor stores the values as given. Four fields are plain
 * strings that every marshal call writes. The other four are wrapped in Input, so a value that was
 * never set leaves its key out of the request, while an explicit null is sent as null.
 */
package com.galrevik.stories.words.type;

import java.io.IOException;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;



import java.util.Iterator;
import java.util.List;

public final class ContentInput implements InputType {
    private final String timestamp_created;
    private final String email;
    private final Input<String> owner_id;
    private final String display_name;
    private final String content_uri;
    /**
     * This is the only list-valued field, and marshal writes its items one by one as strings.
     */
    private final Input<List<String>> tags;
    private final Input<String> title;
    private final Input<String> description;

    /**
     * Required fields start as null, while optional ones hold Input.absent() until their setter wraps a
     * value with Input.fromNullable.
     */
    public static final class Builder {
        private String timestamp_created;
        private String email;
        /**
         * Starts absent rather than null, so owner_id stays out of the output unless its setter is
         * called, even if it is called with null.
         */
        private Input<String> owner_id = Input.absent();
        private String display_name;
        private String content_uri;
        private Input<List<String>> tags = Input.absent();
        private Input<String> title = Input.absent();
        private Input<String> description = Input.absent();

        /**
         * Package-private, so code outside the package can get builders only through
         * ContentInput.builder().
         */
        Builder() {
        }

        /**
         * Each of the four plain-string fields is passed to Utils.checkNotNull, with a message naming it,
         * before the constructor runs; the Input-wrapped fields get no such check.
         */
        public ContentInput build() {
            // The checks run in this order, so a builder missing both timestamp_created and email
            // fails with the timestamp_created message first.
            Utils.checkNotNull(timestamp_created, "timestamp_created == null");
            Utils.checkNotNull(email, "email == null");
            Utils.checkNotNull(display_name, "display_name == null");
            Utils.checkNotNull(content_uri, "content_uri == null");
            return new ContentInput(timestamp_created, email, owner_id, display_name, content_uri, tags, title, description);
        }

        public Builder timestamp_created(String timestamp_created) {
            this.timestamp_created = timestamp_created;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder owner_id(String owner_id) {
            // fromNullable marks the Input as defined even when the value is null, so
            // owner_id(null) sends an explicit null for the key rather than leaving the key out.
            this.owner_id = Input.fromNullable(owner_id);
            return this;
        }

        public Builder display_name(String display_name) {
            this.display_name = display_name;
            return this;
        }

        public Builder content_uri(String content_uri) {
            this.content_uri = content_uri;
            return this;
        }

        public Builder tags(List<String> tags) {
            this.tags = Input.fromNullable(tags);
            return this;
        }

        public Builder title(String title) {
            this.title = Input.fromNullable(title);
            return this;
        }

        public Builder description(String description) {
            this.description = Input.fromNullable(description);
            return this;
        }
    }

    /**
     * Stores its arguments without checks. The Input arguments must not be null, because the
     * getters and the marshaller read their value and defined fields directly.
     */
    ContentInput(String timestamp_created, String email, Input<String> owner_id, String display_name, String content_uri, Input<List<String>> tags, Input<String> title, Input<String> description) {
        this.timestamp_created = timestamp_created;
        this.email = email;
        this.owner_id = owner_id;
        this.display_name = display_name;
        this.content_uri = content_uri;
        this.tags = tags;
        this.title = title;
        this.description = description;
    }

    public String timestamp_created() {
        return timestamp_created;
    }

    public String email() {
        return email;
    }

    /**
     * Unwraps the Input, so this returns null both when owner_id was never set and when it was set
     * to null.
     */
    public String owner_id() {
        return owner_id.value;
    }

    public String display_name() {
        return display_name;
    }

    public String content_uri() {
        return content_uri;
    }

    public List<String> tags() {
        return tags.value;
    }

    public String title() {
        return title.value;
    }

    public String description() {
        return description.value;
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                // Required keys are written unconditionally, even if null reached the constructor
                // directly; optional keys only when their defined flag is set. Keys go out in field
                // declaration order.
                writer.writeString("timestamp_created", timestamp_created);
                writer.writeString("email", email);
                if (owner_id.defined) {
                    writer.writeString("owner_id", owner_id.value);
                }
                writer.writeString("display_name", display_name);
                writer.writeString("content_uri", content_uri);
                if (tags.defined) {
                    // A defined tags Input holding a null list passes a null ListWriter, so the
                    // key is sent with a null list instead of an empty one.
                    writer.writeList("tags", tags.value != null ? new InputFieldWriter.ListWriter() {
                        @Override
                        public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                            // The raw casts walk the List<String> held by tags. For example, ["a",
                            // "b"] writes "a" and then "b", and any null element is passed to
                            // writeString as it is.
                            Iterator iterator = ((List) tags.value).iterator();

                            // Items keep their list order, and an empty list writes no items.
                            while (iterator.hasNext()) {
                                String item = (String) iterator.next();
                                listItemWriter.writeString(item);
                            }

                        }
                    } : null);
                }

                if (title.defined) {
                    writer.writeString("title", title.value);
                }

                if (description.defined) {
                    writer.writeString("description", description.value);
                }

            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

}
