/*
 * Row-scoped content lambdas that show a "Sign In" or "Sign Up" label in the custom labelMedium
 * style. lambda_1 and lambda_3 render identical "Sign In" content, and lambda_2 and lambda_4
 * identical "Sign Up" content. Each is still a separate instance with its own key, so every call
 * site can hold its own stable lambda. The RowScope receiver is taken as a parameter and ignored.
 */
package com.valtavo.fastestvpnservice.screens

import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

object `ComposableSingletons$StartedScreenKt` {
    internal val lambda_1: (RowScope, Composer, Int) -> Any? =
        composableLambdaInstance(-176501385, false, @Composable { _: RowScope ->
            Text(
                text = "Sign In",
                style = getCustomTypography(
                    typography = MaterialTheme.typography
                ).labelMedium
            )
            // This log call sits in the composable body, not in a click handler, so it writes a
            // line on every composition of this content; lambda_2, lambda_3 and lambda_4 log the
            // same tag and message.
            Log.d("test_button", "RowScope")
        })

    internal val lambda_2: (RowScope, Composer, Int) -> Any? =
        composableLambdaInstance(-2049583008, false, @Composable { _: RowScope ->
            Text(
                text = "Sign Up",
                style = getCustomTypography(
                    typography = MaterialTheme.typography
                ).labelMedium
            )
            Log.d("test_button", "RowScope")
        })

    internal val lambda_3: (RowScope, Composer, Int) -> Any? =
        composableLambdaInstance(350205955, false, @Composable { _: RowScope ->
            Text(
                text = "Sign In",
                style = getCustomTypography(
                    typography = MaterialTheme.typography
                ).labelMedium
            )
            Log.d("test_button", "RowScope")
        })

    internal val lambda_4: (RowScope, Composer, Int) -> Any? =
        composableLambdaInstance(282956268, false, @Composable { _: RowScope ->
            Text(
                text = "Sign Up",
                style = getCustomTypography(
                    typography = MaterialTheme.typography
                ).labelMedium
            )
            Log.d("test_button", "RowScope")
        })
}
