package binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import ui.items.ItemsSetter;

/**
 * The app's binding adapters, called by the bindings' executeBindings.
 */
public class BindingAdapters {

    /**
     * Loads the image at url into the view; a null url clears it.
     */
    public static void loadImage(ImageView view, String url) {
        // Glide.with(view) ties the load to the view's host lifecycle. A new load into a recycled
        // view replaces the pending one.
        Glide.with(view).load(url).into(view);
    }

    /**
     * Tints the image with a colour resource (an R.color id, not a colour).
     */
    public static void setTint(ImageView view, int colorRes) {
        // ColorStateList.valueOf gives the same tint in every view state.
        view.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), colorRes)));
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /**
     * Fills the background with a colour already resolved from its resource.
     */
    public static void setBackground(View view, int color) {
        // This takes an ARGB value. An R.color id passed here would be drawn as if it were a
        // colour.
        view.setBackgroundColor(color);
    }

    /**
     * Hands the list to the list's adapter; a null list (no value yet) leaves the adapter as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setItems(RecyclerView recyclerView, List<?> items) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Adapters that do not implement ItemsSetter are left alone. The raw cast skips the
        // element-type check, so the list must hold the type the adapter expects.
        if (items != null && adapter instanceof ItemsSetter) {
            ((ItemsSetter) adapter).setItems(items);
        }
    }
}
