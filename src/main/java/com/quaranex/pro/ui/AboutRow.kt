/*
 * Renders the About entry as a settings row with the info icon and fixed title and subtitle,
 * passing taps to onAbout.
 */
package com.quaranex.pro.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable

@Composable
internal fun AboutRow(onAbout: () -> Unit) {
    SettingsRow(
        Icons.Default.Info,
        "Giới thiệu LocalPOS Pro",
        "Phiên bản v1.2.0 - VENDOR.EXAMPLE",
        onAbout
    )
}
