/*
 * Four prebuilt composable lambdas for the sign-up form: a label and a leading icon for the email
 * field, then the same pair for the password field. Each is built once by
 * composableLambdaInstance, so callers get the same lambda object on every recomposition instead
 * of a new one. They share no state and read the theme typography and app resources when composed,
 * so they must run inside a composition.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

object `ComposableSingletons$SignUpScreenKt` {
    /**
     * The email label uses bodySmall while the password label in lambda_3 uses bodyLarge, so the
     * two field labels render at different text sizes.
     */
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(919361170, false, @Composable {
        Text(
            text = "Email",
            style = getCustomTypography(typography = MaterialTheme.typography).bodySmall
        )
    }) as (Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(-1316999856, false, @Composable {
        // The icon is fixed at 24 by 24 dp and tinted with the white color resource, which
        // overrides the drawable's own colors; lambda_4 uses the same size and tint.
        Icon(
            painter = painterResource(id = R.drawable.sms3x),
            contentDescription = "Email Logo",
            modifier = Modifier.size(24.dp, 24.dp),
            tint = colorResource(id = R.color.white)
        )
    }) as (Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(-1294509943, false, @Composable {
        Text(
            text = "Password",
            style = getCustomTypography(typography = MaterialTheme.typography).bodyLarge
        )
    }) as (Composer, Int) -> Unit

    internal val lambda_4: (Composer, Int) -> Unit = composableLambdaInstance(1341159367, false, @Composable {
        Icon(
            painter = painterResource(id = R.drawable.lock3x),
            contentDescription = "Password Logo",
            modifier = Modifier.size(24.dp, 24.dp),
            tint = colorResource(id = R.color.white)
        )
    }) as (Composer, Int) -> Unit
}
