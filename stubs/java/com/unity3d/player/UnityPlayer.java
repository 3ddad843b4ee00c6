package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

/* Stand-in for the Unity player (com.unity3d.player, from a Unity export, not from any registry).
 * Only the members the app calls; it shows an empty view and runs no game. */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) { super(context); }

    /** No game object to receive it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {}

    public boolean injectEvent(InputEvent event) { return false; }

    public void configurationChanged(Configuration newConfig) {}

    public void newIntent(Intent intent) {}

    public void pause() {}

    public void resume() {}

    public void lowMemory() {}

    public void windowFocusChanged(boolean hasFocus) {}

    public void destroy() {}
}
