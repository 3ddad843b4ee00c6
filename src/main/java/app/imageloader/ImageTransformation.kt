/*
 * Closed set of transformations; RoundedCorners holds one radius for every corner.
 */
package app.imageloader

sealed class ImageTransformation

class RoundedCorners(internal val radius: Float) : ImageTransformation()
