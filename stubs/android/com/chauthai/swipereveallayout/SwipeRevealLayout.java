// Stand-in for com.chauthai swipe-reveal-layout (not served here): a FrameLayout of two children,
// the first (secondary, e.g. a delete button) behind, the last (main) on top. open() slides the
// main view aside to uncover the secondary view, close() slides it back; a horizontal drag does the
// same unless setLockDrag(true). The main view moves left when the secondary view has
// layout_gravity end/right, otherwise right.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private boolean animating;
    private float downX;
    private float downY;
    private float downTranslation;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animation) {
        opened = true;
        moveMain(openTranslation(), animation);
    }

    public void close(boolean animation) {
        opened = false;
        moveMain(0f, animation);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return !opened;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    private View mainView() {
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    private View secondaryView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    /**
     * Direction comes from the secondary view's layout_gravity here; the library reads its own
     * dragEdge attribute instead, which this class never looks at.
     */
    private float openTranslation() {
        View secondary = secondaryView();
        if (secondary == null) return 0f;
        int gravity = ((LayoutParams) secondary.getLayoutParams()).gravity;
        boolean atRight = gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        return atRight ? -secondary.getWidth() : secondary.getWidth();
    }

    private void moveMain(float translation, boolean animation) {
        View main = mainView();
        View secondary = secondaryView();
        if (main == null) return;
        if (translation != 0f) secondary.setVisibility(VISIBLE);
        main.animate().cancel();
        if (animation) {
            animating = true;
            main.animate().translationX(translation).setDuration(200).withEndAction(() -> {
                animating = false;
                hideSecondaryIfClosed();
            });
        } else {
            animating = false;
            main.setTranslationX(translation);
            hideSecondaryIfClosed();
        }
    }

    private void hideSecondaryIfClosed() {
        View secondary = secondaryView();
        if (secondary != null && !opened && !dragging) secondary.setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are known only now: keep the main view where the open/closed state wants it.
        if (!dragging && !animating && mainView() != null) {
            mainView().setTranslationX(opened ? openTranslation() : 0f);
            secondaryView().setVisibility(opened ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = mainView().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag();
                if (dragging) {
                    float limit = openTranslation();
                    float t = downTranslation + ev.getX() - downX;
                    t = limit < 0 ? Math.max(limit, Math.min(0f, t)) : Math.min(limit, Math.max(0f, t));
                    mainView().setTranslationX(t);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float limit = openTranslation();
                    // Settles by position alone, opening past half the secondary width; the
                    // library also opens or closes on a fast enough fling.
                    if (limit != 0f && Math.abs(mainView().getTranslationX()) > Math.abs(limit) / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        secondaryView().setVisibility(VISIBLE);
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }
}
