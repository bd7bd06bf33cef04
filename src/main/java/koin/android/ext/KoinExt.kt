/*
 * Finds the Koin container for an Android component: a KoinComponent uses its own getKoin(), and
 * anything else uses the global Koin context.
 */
package koin.android.ext

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

fun ComponentCallbacks.getKoin(): Koin = if (this is KoinComponent) getKoin() else GlobalContext.get()
