/*
 * Keeps the Terms and Conditions header's back-arrow icon and title as two composable lambdas in
 * an object. They are initialised once on first use of the object, so callers reuse the same
 * instances across recompositions instead of creating fresh lambdas. Colors and typography are
 * looked up from the enclosing Material3 theme each time a lambda runs.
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
internal object `ComposableSingletons$TermsAndConditionsScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2049211765,
        false,
        @Composable {
            Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(18.dp, 12.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * The cast fits the result to the two-argument Composer-and-Int type stored in the val;
     * UNCHECKED_CAST is suppressed on the object for this.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1427998677,
        false,
        @Composable {
            Text(
                text = "Terms and Conditions",
                modifier = Modifier.fillMaxHeight(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    ) as Function2<Composer, Int, Unit>
}
