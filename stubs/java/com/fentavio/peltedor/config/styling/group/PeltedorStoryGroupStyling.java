// Stand-in for the stories SDK's (com.fentavio.peltedor) styling of the story group icons in the
// bar, made with its Builder. Only what the app calls.
package com.fentavio.peltedor.config.styling.group;

import android.graphics.Typeface;
import java.util.List;

public class PeltedorStoryGroupStyling {

    private final Typeface titleTypeface;
    private final List<Integer> iconBorderColorNotSeen;
    private final List<Integer> iconBorderColorSeen;

    private PeltedorStoryGroupStyling(Typeface titleTypeface, List<Integer> iconBorderColorNotSeen,
                                      List<Integer> iconBorderColorSeen) {
        this.titleTypeface = titleTypeface;
        this.iconBorderColorNotSeen = iconBorderColorNotSeen;
        this.iconBorderColorSeen = iconBorderColorSeen;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    public List<Integer> getIconBorderColorNotSeen() {
        return iconBorderColorNotSeen;
    }

    public List<Integer> getIconBorderColorSeen() {
        return iconBorderColorSeen;
    }

    public static class Builder {

        private Typeface titleTypeface;
        private List<Integer> iconBorderColorNotSeen;
        private List<Integer> iconBorderColorSeen;

        public Builder setTitleTypeface(Typeface titleTypeface) {
            this.titleTypeface = titleTypeface;
            return this;
        }

        /** Gradient colours of the icon border of a group not seen yet. */
        public Builder setIconBorderColorNotSeen(List<Integer> colors) {
            this.iconBorderColorNotSeen = colors;
            return this;
        }

        public Builder setIconBorderColorSeen(List<Integer> colors) {
            this.iconBorderColorSeen = colors;
            return this;
        }

        public PeltedorStoryGroupStyling build() {
            return new PeltedorStoryGroupStyling(titleTypeface, iconBorderColorNotSeen, iconBorderColorSeen);
        }
    }
}
