@file:JvmName("Environment2")

package app.api.model

// ============================================================================
// Build Environment
// ============================================================================

/**
 * Returns the current flavor of the build.
 */
fun getFlavor(): String {
    // Fixed to "prod" here, so isDev always returns false.
    return "prod"
}

/**
 * Returns whether mock data is enabled.
 */
fun isMockEnabled(): Boolean {
    // Mock data is always off.
    return false
}

/**
 * Returns true if the current flavor is development.
 */
fun isDev(): Boolean {
    return getFlavor() == "dev"
}
