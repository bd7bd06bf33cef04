package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The view models' base: a coroutine scope on the main thread whose parent job ends with the view
 * model, and the loading flag and toast message that the screens observe.
 */
abstract class BaseViewModel : ViewModel(), CoroutineScope {

    /**
     * With a SupervisorJob, one failing child coroutine cancels neither its siblings nor the
     * scope.
     */
    private val parentJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    val loading = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()

    fun getParentJob(): Job = parentJob

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine of this scope. After this, a new launch in the scope is
        // cancelled at once.
        parentJob.cancel()
    }
}
