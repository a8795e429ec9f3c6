/*
 * Holds four composable lambdas for the FAQ screen: the header's back-arrow icon and title, a
 * drop-down arrow icon, and an empty content block. As vals in an object they are built once and
 * then reused, so every recomposition passes the same instances. All drawn elements take their
 * colors from the Material3 theme around the caller.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

@Suppress("unused", "ObjectPropertyName", "UNCHECKED_CAST")
internal object `ComposableSingletons$FAQScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1493434067,
        false,
        @Composable {
            // Fixed at 18 by 12 dp, so the arrow keeps that width-to-height ratio whatever the
            // drawable's own pixel size.
            Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(18.dp, 12.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1654845133,
        false,
        @Composable {
            Text(
                text = "FAQ",
                modifier = Modifier.fillMaxHeight(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        105222118,
        false,
        @Composable {
            // Unlike the back arrow, this icon has no size modifier, so its size comes from Icon's
            // own default handling of the painter.
            Icon(
                painter = painterResource(id = R.drawable.downarrow3x),
                contentDescription = "Arrow-DropDown",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Invoking this lambda emits nothing, so a slot given it stays empty.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        166639906,
        false,
        @Composable {
        }
    ) as Function2<Composer, Int, Unit>
}
