/*
 * Empty abstract class with no members to extend or call.
 */
package com.galrevik.stories.win.game;

public abstract class EmptyGameBase {
}
