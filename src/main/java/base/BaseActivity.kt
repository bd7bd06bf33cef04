package base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.koin.android.ext.android.inject

/**
 * The activities' base: binds [layoutId] with data binding (the activity as lifecycle owner), then
 * runs [initData], [observe] and [showDataOnViews] inside onCreate, in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutId: Int

    var viewBinding: ViewDataBinding? = null

    private val preferences: SharedPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding exists before any hook below runs.
        viewBinding = DataBindingUtil.setContentView(this, layoutId)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        viewBinding?.lifecycleOwner = this
        // The hooks run on every onCreate, so they run again when the activity is recreated, for
        // example on rotation.
        initData()
        observe()
        showDataOnViews()
    }

    /** The app's one preferences file ("tv_schedule"), shared with the fragments and the repository. */
    fun prefs(): SharedPreferences = preferences

    /** Colours the status bar. */
    fun setThemeMode(@ColorRes color: Int) {
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    open fun initData() {}

    open fun observe() {}

    open fun showDataOnViews() {}
}
