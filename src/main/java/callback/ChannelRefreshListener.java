package callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Forwards a pull to refresh to the binding, tagged with the source id the binding gave it.
 */
public final class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final OnRefreshListener mListener;
    final int mSourceId;

    public ChannelRefreshListener(OnRefreshListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        // The source id lets one binding handler tell apart the several views that share it.
        mListener.onRefresh(mSourceId);
    }

    public interface OnRefreshListener {
        void onRefresh(int sourceId);
    }
}
