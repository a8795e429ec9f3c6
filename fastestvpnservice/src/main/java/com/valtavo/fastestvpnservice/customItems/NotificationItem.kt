/*
 * Renders one Notification as a full-width row that stacks its title above its html text. Both
 * texts are clipped to two lines and drawn in the theme's primary color and labelMedium style. A
 * preview shows the row with sample values.
 */
package com.valtavo.fastestvpnservice.customItems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.beans.Notification

@Composable
fun NotificationItem(item: Notification) {
    // The Box supplies the theme background and full width, and the Column inside stacks the two
    // texts.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
    ) {

        Column() {

            // The title has 5dp of bottom padding to set it apart from the body text below, which
            // has none.
            Text(
                text = item.title, modifier = Modifier
                    .padding(start = 16.dp, end = 4.dp, bottom = 5.dp)
                    .fillMaxWidth(),

                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = MaterialTheme.typography.labelMedium
            )

            // Passing item.html as a plain String means any markup in it is shown literally, not
            // rendered.
            Text(
                text = item.html, modifier = Modifier
                    .padding(start = 16.dp, end = 4.dp, bottom = 0.dp)
                    .fillMaxWidth(),

                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = MaterialTheme.typography.labelMedium
            )
        }

    }
}

@Preview(showBackground = true, widthDp = 300, heightDp = 48)
@Composable
fun NotificationItemPreview() {
    // Builds a sample Notification from three positional strings, of which only title and html
    // reach the layout.
    NotificationItem(
        Notification(
            "0", "Title", "Description"
        )
    )
}
