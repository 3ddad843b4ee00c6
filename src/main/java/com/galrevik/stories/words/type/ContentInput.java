package com.galrevik.stories.words.type;

import Z1.b_2;
import Z1.c_2;
import Z1.d_2;
import Z1.e_2;

import b2.g_2;

import java.util.Iterator;
import java.util.List;

public final class ContentInput implements e_2 {
    private final String timestamp_created;
    private final String email;
    private final b_2<String> owner_id;
    private final String display_name;
    private final String content_uri;
    private final b_2<List<String>> tags;
    private final b_2<String> title;
    private final b_2<String> description;

    /**
     * Required fields start as null, while optional ones hold b_2.a() until their setter wraps a
     * value with b_2.b.
     */
    public static final class Builder {
        private String timestamp_created;
        private String email;
        private b_2<String> owner_id = b_2.a();
        private String display_name;
        private String content_uri;
        private b_2<List<String>> tags = b_2.a();
        private b_2<String> title = b_2.a();
        private b_2<String> description = b_2.a();

        Builder() {
        }

        /**
         * Each of the four plain-string fields is passed to g_2.b, with a message naming it,
         * before the constructor runs; the b_2-wrapped fields get no such check.
         */
        public ContentInput build() {
            g_2.b(timestamp_created, "timestamp_created == null");
            g_2.b(email, "email == null");
            g_2.b(display_name, "display_name == null");
            g_2.b(content_uri, "content_uri == null");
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
            this.owner_id = b_2.b(owner_id);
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
            this.tags = b_2.b(tags);
            return this;
        }

        public Builder title(String title) {
            this.title = b_2.b(title);
            return this;
        }

        public Builder description(String description) {
            this.description = b_2.b(description);
            return this;
        }
    }

    ContentInput(String timestamp_created, String email, b_2<String> owner_id, String display_name, String content_uri, b_2<List<String>> tags, b_2<String> title, b_2<String> description) {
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

    public String owner_id() {
        return owner_id.a;
    }

    public String display_name() {
        return display_name;
    }

    public String content_uri() {
        return content_uri;
    }

    public List<String> tags() {
        return tags.a;
    }

    public String title() {
        return title.a;
    }

    public String description() {
        return description.a;
    }

    @Override
    public c_2 marshaller() {
        return new c_2() {
            @Override
            public void marshal(d_2 writer) {
                // Required keys are written unconditionally, even if null reached the constructor
                // directly; optional keys only when their b flag is set. Keys go out in field
                // declaration order.
                writer.d("timestamp_created", timestamp_created);
                writer.d("email", email);
                if (owner_id.b) {
                    writer.d("owner_id", owner_id.a != null ? (String) owner_id.a : null);
                }
                writer.d("display_name", display_name);
                writer.d("content_uri", content_uri);
                if (tags.b) {
                    // A null tags.a writes the key with null instead of a list; otherwise each
                    // element is written in list order.
                    writer.c("tags", tags.a != null ? new d_2.b_2() {
                        @Override
                        public void write(d_2.a_2 listItemWriter) {
                            Iterator iterator = ((List) tags.a).iterator();

                            while (iterator.hasNext()) {
                                // The iterator is raw, so each element is cast back to String
                                // before writing.
                                String item = (String) iterator.next();
                                listItemWriter.a(item);
                            }

                        }
                    } : null);
                }

                if (title.b) {
                    writer.d("title", title.a != null ? (String) title.a : null);
                }

                if (description.b) {
                    writer.d("description", description.a != null ? (String) description.a : null);
                }

            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

}
