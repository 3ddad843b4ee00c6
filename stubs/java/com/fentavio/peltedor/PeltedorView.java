// Stand-in for the stories SDK's view (com.fentavio.peltedor, not served by any registry): the
// stories bar that also opens the full-screen player. Only the members the app calls. For now it
// keeps the init, the listener and the last open request; loading from the server comes later.
package com.fentavio.peltedor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PeltedorView extends FrameLayout {

    private PeltedorInit peltedorInit;
    private PeltedorListener peltedorListener;

    // The last openStory request, kept until the stories are loaded.
    private String pendingGroupId;
    private String pendingStoryId;
    private PlayMode pendingPlayMode;

    public PeltedorView(Context context) {
        super(context);
    }

    public PeltedorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the token and config the stories are loaded with. */
    public void setPeltedorInit(PeltedorInit peltedorInit) {
        this.peltedorInit = peltedorInit;
    }

    public PeltedorListener getPeltedorListener() {
        return peltedorListener;
    }

    public void setPeltedorListener(PeltedorListener peltedorListener) {
        this.peltedorListener = peltedorListener;
    }

    /** Opens a story group (and optionally one story of it) full-screen. */
    public void openStory(String storyGroupId, String storyId, PlayMode playMode) {
        pendingGroupId = storyGroupId;
        pendingStoryId = storyId;
        pendingPlayMode = playMode;
    }
}
