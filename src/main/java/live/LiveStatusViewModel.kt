package live

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel

/**
 * The live-status layout's view model: its progress shows while liveLoading is true.
 */
class LiveStatusViewModel : BaseViewModel() {
    /**
     * Starts with no value, so it reads null until the first set or post.
     */
    val liveLoading = MutableLiveData<Boolean>()
}
