package com.galrevik.stories.words.type;

import java.io.IOException;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;


public final class ConsumerContentLastKeyInput implements InputType {
    private final Input<String> id;
    private final Input<String> timestamp;

    /**
     * Both fields start as Input.absent() and are replaced with Input.fromNullable(value) only by their setters; build
     * does no checks, so an empty builder is valid.
     */
    public static final class Builder {
        private Input<String> id = Input.absent();

        private Input<String> timestamp = Input.absent();

        Builder() {
        }

        public ConsumerContentLastKeyInput build() {
            return new ConsumerContentLastKeyInput(id, timestamp);
        }

        public Builder id(String id) {
            this.id = Input.fromNullable(id);
            return this;
        }

        public Builder timestamp(String timestamp) {
            this.timestamp = Input.fromNullable(timestamp);
            return this;
        }
    }

    ConsumerContentLastKeyInput(Input<String> id, Input<String> timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public String id() {
        return id.value;
    }

    public String timestamp() {
        return timestamp.value;
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                // Each key is written only when its defined flag is set; a null value is then still
                // written, as null, under that key.
                if (ConsumerContentLastKeyInput.this.id.defined) {
                    writer.writeString("id", ConsumerContentLastKeyInput.this.id.value);
                }
                if (ConsumerContentLastKeyInput.this.timestamp.defined) {
                    writer.writeString("timestamp", ConsumerContentLastKeyInput.this.timestamp.value);
                }
            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

}
