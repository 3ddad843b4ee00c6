/*
 * An empty abstract base type with no members.
 */
package com.galrevik.stories.model;

@SuppressWarnings("PublicConstructor")
public abstract class ModelBase
{
}
