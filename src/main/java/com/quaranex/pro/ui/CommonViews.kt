/*
 * Small shared composables: a tappable settings row, a centered two-line message for empty lists,
 * and a product thumbnail. Both branches of the thumbnail share the same sized and clipped
 * modifier. A loaded picture and the placeholder therefore occupy an identical rounded square.
 */
package com.quaranex.pro.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** A tappable settings row: icon, title and a line of explanation. */
@Composable
fun SettingsRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // clickable sits on the ListItem's modifier, so the whole row responds to taps. The icon has
    // no content description because the title already names the row.
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(subtitle) },
        leadingContent = { Icon(icon, null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}

@Composable
fun EmptyState(title: String, subtitle: String) {
    // The padding and the center alignment keep both lines centered even when a long message
    // wraps.
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(subtitle, color = MaterialTheme.colorScheme.outline, textAlign = TextAlign.Center)
    }
}

/** The product's picture, or a plain placeholder when it has none. */
@Composable
fun ProductThumbnail(imageUri: String?, size: Dp) {
    // The size is applied before clip, so the rounded corners cut the final square.
    val modifier = Modifier.size(size).clip(RoundedCornerShape(8.dp))
    if (imageUri != null) {
        // Coil loads the URI in the background. Crop fills the square and trims whichever side
        // overflows, so wide or tall photos are not stretched.
        AsyncImage(model = imageUri, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
    } else {
        // Without a picture, the same square is filled with the primary container color and a
        // centered box icon.
        Box(modifier.background(MaterialTheme.colorScheme.primaryContainer), contentAlignment = Alignment.Center) {
            Icon(Icons.Default.Inventory2, null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
        }
    }
}
