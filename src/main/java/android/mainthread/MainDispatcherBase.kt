package android.mainthread

import coroutines.DelayBase
import coroutines.DispatcherBase

/**
 * Sealed, so every subclass is declared in this package and module.
 */
sealed class MainDispatcherBase : DispatcherBase(), DelayBase
