package com.unity3d.player;

/* Stand-in for the Unity player (com.unity3d.player, from a Unity export, not from any registry).
 * Only the members the app calls; it shows an empty view and runs no game. */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
