package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Static singleton lambdas for server list screen components. Holds each composable lambda once,
 * so every caller shares one instance instead of allocating a new one per composition.
 */
object ComposableSingletonsServerListScreenKt {
    /**
     * Takes the tab positions but ignores them, so it draws nothing.
     */
    internal val lambda_1: @Composable (tabPositions: List<TabPosition>) -> Unit = { _ -> }

    /**
     * The integer is the key the Compose runtime uses to identify this lambda's group, so keys
     * must stay distinct. false marks the lambda as untracked.
     */
    internal val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-387709115, false, @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit =
        composableLambdaInstance(729835263, false, @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_4: (Composer, Int) -> Unit =
        composableLambdaInstance(-616281599, false, @Composable {
        }) as (Composer, Int) -> Unit

    /**
     * Item content for a lazy list. The scope is unused and nothing is emitted for the item.
     */
    internal val lambda_5: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(1209660258, false, @Composable { _: LazyItemScope ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_6: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(1159825995, false, @Composable { _: LazyItemScope ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_7: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(2030647594, false, @Composable { _: LazyItemScope ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_8: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1393498103,
        false,
        @Composable { _: LazyItemScope ->
        }
    ) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_9: (Composer, Int) -> Unit =
        composableLambdaInstance(313258809, false, @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_10: (Composer, Int) -> Unit =
        composableLambdaInstance(-1732038677, false, @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_11: (Composer, Int) -> Unit =
        composableLambdaInstance(-1468341652, false, @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_12: (Composer, Int) -> Unit =
        composableLambdaInstance(-51569782, false, @Composable {
        }) as (Composer, Int) -> Unit
}
