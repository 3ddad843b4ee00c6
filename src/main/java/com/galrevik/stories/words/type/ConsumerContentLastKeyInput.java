package com.galrevik.stories.words.type;

import Z1.b_2;
import Z1.c_2;
import Z1.d_2;
import Z1.e_2;

public final class ConsumerContentLastKeyInput implements e_2 {
    private final b_2<String> id;
    private final b_2<String> timestamp;

    /**
     * Both fields start as b_2.a() and are replaced with b_2.b(value) only by their setters; build
     * does no checks, so an empty builder is valid.
     */
    public static final class Builder {
        private b_2<String> id = b_2.a();

        private b_2<String> timestamp = b_2.a();

        Builder() {
        }

        public ConsumerContentLastKeyInput build() {
            return new ConsumerContentLastKeyInput(id, timestamp);
        }

        public Builder id(String id) {
            this.id = b_2.b(id);
            return this;
        }

        public Builder timestamp(String timestamp) {
            this.timestamp = b_2.b(timestamp);
            return this;
        }
    }

    ConsumerContentLastKeyInput(b_2<String> id, b_2<String> timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public String id() {
        return id.a;
    }

    public String timestamp() {
        return timestamp.a;
    }

    @Override
    public c_2 marshaller() {
        return new c_2() {
            @Override
            public void marshal(d_2 writer) {
                // Each key is written only when its b flag is set; a null value is then still
                // written, as null, under that key.
                if (ConsumerContentLastKeyInput.this.id.b) {
                    writer.d("id", ConsumerContentLastKeyInput.this.id.a != null ? (String) ConsumerContentLastKeyInput.this.id.a : null);
                }
                if (ConsumerContentLastKeyInput.this.timestamp.b) {
                    writer.d("timestamp", ConsumerContentLastKeyInput.this.timestamp.a != null ? (String) ConsumerContentLastKeyInput.this.timestamp.a : null);
                }
            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

}
