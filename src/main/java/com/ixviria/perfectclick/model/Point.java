package com.ixviria.perfectclick.model;

/**
 * A screen point. Scripts make one with Point.get(x, y); a point that was not found is (-1, -1).
 */
public class Point {
    public int x;
    public int y;

    public Point() {
        this(-1, -1);
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Point get(int x, int y) {
        return new Point(x, y);
    }

    @Override
    public String toString() {
        return x + ", " + y;
    }
}
