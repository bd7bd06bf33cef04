/*
 * Builds a navigation action that carries an Archive and a favorite flag to the destination
 * nav_playFrag_to_videoDialog. The companion factory is the only public way to get one, since both
 * classes have private constructors. Each read of arguments builds a fresh Bundle.
 */
package app.play

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Archive
import java.io.Serializable

class ArchiveFragmentDirections private constructor() {
    companion object {
        fun actionPlayFragToVideoDialog(archive: Archive, isFav: Boolean): NavDirections {
            return NavPlayFragToVideoDialog(archive, isFav)
        }
    }

    /**
     * As a data class, two actions are equal when their archive and isFav values are equal.
     */
    private data class NavPlayFragToVideoDialog(
        private val archive: Archive,
        private val isFav: Boolean
    ) :
        NavDirections {
        override val actionId: Int
            get() = R.id.nav_playFrag_to_videoDialog

        override val arguments: Bundle
            /**
             * @return this action's arguments as a [Bundle]
             */
            get() {
                val result: Bundle = Bundle()
                // Parcelable is checked first, so it is used when Archive implements both
                // interfaces.
                if (Parcelable::class.java.isAssignableFrom(Archive::class.java)) {
                    result.putParcelable("archive", this.archive)
                } else if (Serializable::class.java.isAssignableFrom(Archive::class.java)) {
                    result.putSerializable("archive", this.archive as Serializable?)
                } else {
                    // The check depends only on the class, so this throws on every read of
                    // arguments.
                    throw UnsupportedOperationException(
                        Archive::class.java.name +
                                " must implement Parcelable or Serializable or must" +
                                " be an Enum."
                    )
                }
                result.putBoolean("isFav", this.isFav)
                return result
            }
    }
}
