/*
 * Defines the Privacy Policy header content, a back-arrow icon and a title, as two composable
 * lambdas inside an object. Being object vals, they are created a single time and reused, so each
 * recomposition passes identical instances to the header. Both read the primary color from the
 * active Material3 theme, and the title also takes its bodyMedium text style from it.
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
internal object `ComposableSingletons$PrivacyPolicyScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1923846622,
        false,
        @Composable {
            // The content description is what accessibility services announce for this arrow.
            Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(18.dp, 12.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        769318782,
        false,
        @Composable {
            Text(
                text = "Privacy Policy", modifier = Modifier.fillMaxHeight(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    ) as Function2<Composer, Int, Unit>
}
