package com.ixviria.perfectclick.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.view.accessibility.AccessibilityEvent;

import app.core.Broadcasts;
import resources.StringRes;

/**
 * The accessibility service that performs the scripts' gestures and global actions. It is
 * enabled by the user in the system's accessibility settings.
 */
public class TouchesService extends AccessibilityService {
    private static TouchesService instance;
    /** The stroke of a swipe that keeps the finger down, continued by fingerUp. */
    private GestureDescription.StrokeDescription heldStroke;
    private int heldX;
    private int heldY;

    public static boolean isEnabled() {
        return instance != null;
    }

    /** Tells the user to switch the service on in the settings that open next. */
    public static void requestEnable() {
        Broadcasts.showMessageRes(StringRes.accessibilityHint);
    }

    /** Switches the service off. */
    public static void stop() {
        TouchesService service = instance;
        if (service != null) {
            instance = null;
            service.disableSelf();
        }
    }

    public static TouchesService get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    private boolean dispatch(GestureDescription.StrokeDescription stroke) {
        return dispatchGesture(new GestureDescription.Builder().addStroke(stroke).build(), null, null);
    }

    private static Path line(int x1, int y1, int x2, int y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    public boolean press(int x, int y, long duration) {
        return dispatch(new GestureDescription.StrokeDescription(line(x, y, x, y), 0, Math.max(1, duration)));
    }

    public boolean swipe(int x1, int y1, int x2, int y2, long duration) {
        return dispatch(new GestureDescription.StrokeDescription(line(x1, y1, x2, y2), 0, Math.max(1, duration)));
    }

    /** A swipe whose finger stays down at its end until fingerUp. */
    public boolean swipeAndHold(int x1, int y1, int x2, int y2, long duration) {
        heldStroke = new GestureDescription.StrokeDescription(line(x1, y1, x2, y2), 0, Math.max(1, duration), true);
        heldX = x2;
        heldY = y2;
        return dispatch(heldStroke);
    }

    /** Lifts the finger a swipeAndHold left down; false when none is down. */
    public boolean fingerUp() {
        if (heldStroke == null) {
            return false;
        }
        GestureDescription.StrokeDescription up = heldStroke.continueStroke(line(heldX, heldY, heldX, heldY), 0, 1, false);
        heldStroke = null;
        return dispatch(up);
    }

    public boolean globalAction(int action) {
        return performGlobalAction(action);
    }
}
