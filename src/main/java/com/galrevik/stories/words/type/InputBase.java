package com.galrevik.stories.words.type;

/**
 * Has no members. The input types here implement e_2 rather than extend it.
 */
public abstract class InputBase {
}
