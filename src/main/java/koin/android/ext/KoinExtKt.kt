package koin.android.ext

import android.content.ComponentCallbacks
import koin.core.Koin
import koin.core.KoinComponent
import koin.core.context.GlobalContext

/**
 * Components that are themselves KoinComponent use their own container; all others use the global
 * one.
 */
fun ComponentCallbacks.getKoin(): Koin = if (this is KoinComponent) getKoin() else GlobalContext.get()
