/*
 * File-private immutable value grouping a theme role, icon and label with the showCta flag.
 */
package dev.argus.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector
import dev.argus.ui.theme.RolePair

private data class StatusLine(
    val role: RolePair,
    val icon: ImageVector,
    val label: String,
    val showCta: Boolean,
)
