package com.telnetro.subway.widget;

/**
 * Rotation angles, in degrees.
 */
public final class RotationAngles {

    /**
     * Degrees; values near 360 tilt the other way, e.g. 357 equals -3.
     */
    static final int[] ROTATIONS = {1, 0, 3, 0, 357, 355, 1, 2};

}
