/*
 * Stand-in for the SwipeStack card view (link.fls.swipestack), which no registry here serves:
 * shows the adapter's top card; a horizontal swipe takes it off and tells the listener, and
 * onStackEmpty follows the last one. Only the members the app calls.
 */
package link.fls.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeStack extends FrameLayout {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    private Adapter adapter;
    private SwipeStackListener listener;
    private int currentPosition;
    private float downX;

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        resetStack();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void resetStack() {
        currentPosition = 0;
        showTop();
    }

    /**
     * Only the top card is added to the view here, unlike the library's SwipeStack, which lays
     * several adapter views on top of one another as a visible stack.
     */
    private void showTop() {
        removeAllViews();
        if (adapter != null && currentPosition < adapter.getCount()) {
            addView(adapter.getView(currentPosition, null, this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f && adapter != null && currentPosition < adapter.getCount()) {
                int position = currentPosition++;
                showTop();
                if (listener != null) {
                    if (dx < 0) {
                        listener.onViewSwipedToLeft(position);
                    } else {
                        listener.onViewSwipedToRight(position);
                    }
                    if (currentPosition >= adapter.getCount()) {
                        listener.onStackEmpty();
                    }
                }
            }
        }
        return true;
    }
}
