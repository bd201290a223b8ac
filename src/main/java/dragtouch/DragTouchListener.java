package dragtouch;

import android.view.MotionEvent;

/** Receives the touches outside a drag dialog's sheet. */
public interface DragTouchListener {
    boolean onTouchEvent(MotionEvent event);
}
