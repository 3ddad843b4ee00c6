// Stand-in for the stories SDK's (com.fentavio.peltedor) config, made with its Builder. Only what
// the app calls: the labels the stories are filtered by and the story group styling.
package com.fentavio.peltedor.config;

import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling;
import java.util.Set;

public class PeltedorConfig {

    private final Set<String> labels;
    private final PeltedorStoryGroupStyling storyGroupStyling;

    private PeltedorConfig(Set<String> labels, PeltedorStoryGroupStyling storyGroupStyling) {
        this.labels = labels;
        this.storyGroupStyling = storyGroupStyling;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public PeltedorStoryGroupStyling getStoryGroupStyling() {
        return storyGroupStyling;
    }

    public static class Builder {

        private Set<String> labels;
        private PeltedorStoryGroupStyling storyGroupStyling;

        public Builder setLabels(Set<String> labels) {
            this.labels = labels;
            return this;
        }

        public Builder setStoryGroupStyling(PeltedorStoryGroupStyling storyGroupStyling) {
            this.storyGroupStyling = storyGroupStyling;
            return this;
        }

        public PeltedorConfig build() {
            return new PeltedorConfig(labels, storyGroupStyling);
        }
    }
}
