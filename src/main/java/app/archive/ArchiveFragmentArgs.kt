/*
 * Rebuilds the archive screen's navigation arguments from a Bundle: a required non-null Archive
 * and a required Boolean isFav. fromBundle throws IllegalArgumentException when either key is
 * absent or archive is null. It throws UnsupportedOperationException when Archive is neither
 * Parcelable nor Serializable.
 */
package app.archive

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.bean.vn.schedule.models.Archive
import java.io.Serializable

data class ArchiveFragmentArgs(
  val archive: Archive,
  val isFav: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ArchiveFragmentArgs {
      // The app's class loader is needed for the Bundle to unparcel the Archive class.
      bundle.classLoader = ArchiveFragmentArgs::class.java.classLoader
      val __archive : Archive?
      if (bundle.containsKey("archive")) {
        if (Parcelable::class.java.isAssignableFrom(Archive::class.java) ||
            Serializable::class.java.isAssignableFrom(Archive::class.java)) {
          __archive = bundle.get("archive") as Archive?
        } else {
          throw UnsupportedOperationException(Archive::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__archive == null) {
          throw IllegalArgumentException("Argument \"archive\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"archive\" is missing and does not have an android:defaultValue")
      }
      if (!bundle.containsKey("isFav")) {
        throw IllegalArgumentException("Required argument \"isFav\" is missing and does not have an android:defaultValue")
      }
      // The key is checked first because getBoolean would return false for a missing key instead
      // of failing.
      val __isFav : Boolean = bundle.getBoolean("isFav")
      return ArchiveFragmentArgs(__archive, __isFav)
    }
  }
}
