/*
 * Callbacks ShakeFragment sends its host activity when shaking starts and when the coupon appears.
 */
package com.telnetro.subway.shake;

public interface ShakeHost {

    public void onShakeStart();
    public void onShakeReset();
}
