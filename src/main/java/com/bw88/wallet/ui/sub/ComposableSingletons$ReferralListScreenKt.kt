/*
 * Holds five composable lambdas as values of one object. Each is built once, when the object is
 * first used, so every read returns the same instance instead of a new lambda.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.Unit

/**
 * Composable singletons holding the static lambdas of the referral list screen.
 */
internal object `ComposableSingletons$ReferralListScreenKt` {

    /**
     * Wraps a singleton body in a composable lambda, keyed by the integer that identifies its
     * group to the composer. False marks it as not tracked, and the cast exposes it as a function
     * of Composer and Int.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1595919371,
            false,
            `ComposableSingletons$ReferralListScreenKt$1`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    /**
     * Same pattern with its own key. Keys must stay distinct so the composer can tell these groups
     * apart.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1114930356,
            false,
            `ComposableSingletons$ReferralListScreenKt$2`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1919331997,
            false,
            `ComposableSingletons$ReferralListScreenKt$3`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1859611884,
            false,
            `ComposableSingletons$ReferralListScreenKt$4`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    /**
     * Last of the five lambdas, built the same way.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1285364775,
            false,
            `ComposableSingletons$ReferralListScreenKt$5`.INSTANCE
        ) as Function2<Composer, Int, Unit>
}
