/*
 * Abstract data-binding class for the item_video layout. It holds final references to six of the
 * layout's views and one Archive variable, and its static inflate methods inflate
 * R.layout.item_video and return the binding that ViewDataBinding creates for it. Subclasses
 * receive the views in the constructor and implement setArchive to push the Archive into them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Archive;

public abstract class ItemVideoBinding extends ViewDataBinding {

    // Bindable Properties
    protected Archive mArchive;
    // Views
    public final ImageView thumbnail;
    public final CardView card;
    public final TextView title;
    public final TextView date;
    public final TextView duration;
    public final ImageView likeIcon;

    // Variable setters
    public abstract void setArchive(Archive archive);

    public Archive getArchive() {
        return mArchive;
    }

    // View Binders
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, so callers that never set one
        // get the same binding as the four-argument form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the binding created for R.layout.item_video is this class or a
        // subclass; otherwise it throws ClassCastException.
        return (ItemVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_video, root, attachToRoot, bindingComponent);
    }

    protected ItemVideoBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView thumbnail
        , CardView card
        , TextView title
        , TextView date
        , TextView duration
        , ImageView likeIcon
        , ConstraintLayout videoItemLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.card = card;
        this.title = title;
        this.date = date;
        this.duration = duration;
        this.likeIcon = likeIcon;
    }
}
