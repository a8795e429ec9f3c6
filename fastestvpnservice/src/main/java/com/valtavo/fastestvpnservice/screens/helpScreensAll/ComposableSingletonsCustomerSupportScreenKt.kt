/*
 * Keeps the Customer Support header's back-arrow icon and title text as two composable lambdas
 * stored in an object. Because they are vals initialised once, callers hand the same instances to
 * the header on each recomposition rather than creating new lambdas. Both take their tint, color
 * and text style from whichever Material3 theme wraps the caller.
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
internal object `ComposableSingletons$CustomerSupportScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        363222967,
        false,
        @Composable {
            // Sized 18 dp wide by 12 dp high, and tinted with the primary color so the drawable
            // follows the theme rather than keeping its own colors.
            Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(18.dp, 12.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1036468905,
        false,
        @Composable {
            Text(
                text = "Customer Support",
                modifier = Modifier.fillMaxHeight(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    ) as Function2<Composer, Int, Unit>
}
