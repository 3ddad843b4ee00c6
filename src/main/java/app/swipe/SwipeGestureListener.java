/*
 * Classifies a fling by the angle from its start point to its end point into one of four
 * directions, and calls the listener only for an upward fling.
 */
package app.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galrevik.stories.Logger2;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final OnSwipeListener listener;

    public SwipeGestureListener(OnSwipeListener listener) {

        this.listener = listener;
    }

    /**
     * Gives the angle in degrees in [0, 360) with y flipped to point up; from (100, 300) to (100,
     * 100), atan2(200, 0) is π/2, giving 90, which is up.
     */
    private double computeAngle(float x1, float y1, float x2, float y2) {

        return (((Math.atan2(y1 - y2, x2 - x1) + Math.PI) * 180f / Math.PI) + 180f) % 360f;
    }

    private SwipeDirection detectDirection(float x1, float y1, float x2, float y2) {

        return SwipeDirection.valueOfAngle(computeAngle(x1, y1, x2, y2));
    }

    private boolean dispatchSwipe(SwipeDirection direction) {

        Logger2.logDebug("[OnSwipeListener]", "Swipe : ", direction.name());

        // Only an upward fling is consumed; other directions return false and stay unhandled.
        if (SwipeDirection.up.equals(direction)) {
            listener.onSwipe();
            return true;
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEventStart, MotionEvent motionEventEnd, float velX, float velY) {

        // Without a start event no angle can be computed, so the fling is not consumed.
        if (motionEventStart == null) return false;

        return dispatchSwipe(
                detectDirection(
                        motionEventStart.getX(),
                        motionEventStart.getY(),
                        motionEventEnd.getX(),
                        motionEventEnd.getY()
                )
        );
    }

    public interface OnSwipeListener {

        void onSwipe();
    }

    public static enum SwipeDirection {

        up, down, left, right;

        static SwipeDirection valueOfAngle(double angle) {

            return fromAngle(angle);
        }

        private static SwipeDirection fromAngle(double angle) {

            // Ranges are half-open: [45, 135) up, [0, 45) or [315, 360) right, [225, 315) down,
            // and [135, 225) left.
            if (inRange(angle, 45f, 135f)) {

                return up;

            } else if (inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f)) {

                return right;

            } else if (inRange(angle, 225f, 315f)) {

                return down;

            } else {

                return left;
            }
        }

        private static boolean inRange(double angle, float min, float max) {

            return angle >= min && angle < max;
        }
    }

}
