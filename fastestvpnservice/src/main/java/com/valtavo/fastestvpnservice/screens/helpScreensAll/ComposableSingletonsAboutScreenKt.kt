/*
 * Supplies the two pieces of the About help screen's header, a back-arrow icon and a title line,
 * as composable lambdas kept in an object. Each val is built once, when the object is first
 * accessed, so every recomposition receives the same lambda instance. Colors and type come from
 * the Material3 theme active where each lambda is invoked.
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
internal object `ComposableSingletons$AboutScreenKt` {
    /**
     * The cast turns the generic result into the Composer-and-Int function type a content slot
     * expects, which is why UNCHECKED_CAST is suppressed on the object.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1637294686,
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

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1472868162,
        false,
        @Composable {
            Text(
                text = "About Fastest VPN",
                modifier = Modifier.fillMaxHeight(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    ) as Function2<Composer, Int, Unit>
}
