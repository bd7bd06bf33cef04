/*
 * Koin module declaring the two screen view models, each built with one dependency resolved by
 * type.
 */
package modules

import app.main.MainViewModel
import app.play.PlayViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule {
    fun create(): Module = module {
        viewModel { MainViewModel(get()) }
        viewModel { PlayViewModel(get()) }
    }
}
