package dialogs;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for a dialog's decor view. Touches outside the content
 * bounds are forwarded to {@link Dialog#onTouchEvent(MotionEvent)}.
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {

  private final Dialog dialog;
  private final int left;
  private final int top;
  private final int touchSlop;

  /**
   * Creates a {@link DialogOutsideTouchListener}.
   * @param dialog Dialog that receives the outside touches.
   * @param displayFrame Rectangle whose left and top offset the content bounds.
   */
  public DialogOutsideTouchListener(Dialog dialog, Rect displayFrame) {
    this.dialog = dialog;
    left = displayFrame.left;
    top = displayFrame.top;
    touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public boolean onTouch(View decorView, MotionEvent event) {
    View dialogContentView = decorView.findViewById(android.R.id.content);
    // Content bounds are the frame offset plus the content position in the decor; for example,
    // frame left 0, content left 40 and width 600 give x from 40 to 640.
    int translationX = left + dialogContentView.getLeft();
    int right = translationX + dialogContentView.getWidth();
    int translationY = top + dialogContentView.getTop();
    int bottom = translationY + dialogContentView.getHeight();
    RectF dialogRect = new RectF(translationX, translationY, right, bottom);
    // Inside touches return false so the decor view dispatches them normally.
    if (dialogRect.contains(event.getX(), event.getY())) {
      return false;
    }

    // From API 28, a released touch outside the content is delivered as an outside touch.
    MotionEvent eventCopy = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    // Before API 28 the window ignores outside actions, so a down event beyond the slop is used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      eventCopy.setAction(MotionEvent.ACTION_DOWN);
      eventCopy.setLocation(-touchSlop - 1, -touchSlop - 1);
    }

    // Keeps the view's click and accessibility handling consistent with a custom touch listener.
    decorView.performClick();

    // The dialog's result is returned, so a dialog that cancels on outside touch consumes the
    // event.
    return dialog.onTouchEvent(eventCopy);
  }
}
