package com.bellatia.sdcardmanager.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that turns a fling into a swipe direction and hands it to onSwipe.
 */
public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        up, down, left, right
    }

    /**
     * Consumes the first touch, so the later events of the gesture (fling, double tap) arrive.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * The direction comes from the angle between the start and the end point, with y pointing up:
     * up 45-135 degrees, left 135-225, down 225-315, right otherwise.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            return false;
        }
        double angle = (Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX())) + 360) % 360;
        Direction direction;
        if (angle >= 45 && angle < 135) {
            direction = Direction.up;
        } else if (angle >= 135 && angle < 225) {
            direction = Direction.left;
        } else if (angle >= 225 && angle < 315) {
            direction = Direction.down;
        } else {
            direction = Direction.right;
        }
        return onSwipe(direction);
    }

    /**
     * Called with the direction of each fling; returns whether it was handled.
     */
    public boolean onSwipe(Direction direction) {
        return false;
    }
}
