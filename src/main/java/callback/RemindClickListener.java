package callback;

import android.view.View;

/**
 * Forwards a click to the binding, tagged with the source id that tells the buttons apart.
 */
public final class RemindClickListener implements View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public RemindClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // The clicked view is passed on with the id, so the handler can use both.
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View callbackArg_0);
    }
}
