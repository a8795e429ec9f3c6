package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable singletons of the 'StartedScreen' file.
 * The lambda bodies live in the generated classes referenced below.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$StartedScreenKt` {
    /**
     * Built once when the object loads and shared by every caller. It is not tracked because the
     * block is never replaced, so no recompose scopes need recording.
     */
    private val lambda1 = composableLambdaInstance(
        key = -176501385,
        tracked = false,
        block = `ComposableSingletons$StartedScreenKt$1`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    /** Internal use only. */
    internal val lambda_1 get() = lambda1
    /**
     * Keep each key distinct and stable, because the composition uses it to identify this lambda's
     * group.
     */
    private val lambda2 = composableLambdaInstance(
        key = -2049583008,
        tracked = false,
        block = `ComposableSingletons$StartedScreenKt$2`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    /** Internal use only. */
    internal val lambda_2 get() = lambda2
    /**
     * This cast is unchecked, which is why the object suppresses the warning.
     */
    private val lambda3 = composableLambdaInstance(
        key = 350205955,
        tracked = false,
        block = `ComposableSingletons$StartedScreenKt$3`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    /** Internal use only. */
    internal val lambda_3 get() = lambda3
    private val lambda4 = composableLambdaInstance(
        key = 282956268,
        tracked = false,
        block = `ComposableSingletons$StartedScreenKt$4`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    /** Internal use only. */
    internal val lambda_4 get() = lambda4
}
