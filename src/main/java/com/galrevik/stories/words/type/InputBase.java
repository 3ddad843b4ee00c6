package com.galrevik.stories.words.type;

/**
 * Has no members. The input types here implement InputType rather than extend it.
 */
public abstract class InputBase {
}
