/*
 * Makes a FrameLayout act as a page that is turned by dragging from either side edge. It takes
 * every touch away from its children, tracks the finger in touchPoint, and paints a clipped copy
 * of the current child plus a gradient curl inside a strip pageTurnerHeight tall. Releasing past
 * half the width animates the turn to the right edge, increments currentPage and notifies the
 * PageListener; finished then blocks any further turns. Releasing earlier animates the curl back
 * off the left side. Both animations are Runnables that repost themselves on the Handler and move
 * 20 pixels per step.
 */
package com.telnetro.subway.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import nl.subway.subway.R;

public class PageTurnLayout extends FrameLayout {

    private int pageTurnerHeight;
    private boolean turning;

    private CouponSide direction;
    private Paint paint;
    private Rect pageRect;

    private float downX;
    private Point touchPoint;
    private Rect clipRect;

    // padding from a border to make element touchable.
    private int touchStartPadding;
    /**
     * Index of the child drawn as the top page. It rises by one on each completed turn, and
     * outside a turn draw only repaints child 0 while this is still 0.
     */
    private int currentPage;

    private PageListener pageListener;

    /**
     * Created when the view is constructed, so it posts to that thread's looper, and the turn
     * animation steps run there.
     */
    private Handler handler = new Handler();
    /**
     * Set by notifyPagingDone and never cleared in this class, so canTurnPage refuses every later
     * drag.
     */
    private boolean finished;

    public PageTurnLayout(Context context) {
        super(context);
        init(context);
    }

    public PageTurnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageTurnLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        paint = new Paint();
        pageRect = new Rect();
        clipRect = new Rect();
        touchStartPadding = (int) getResources().getDimension(R.dimen.touch_start_padding);
        pageTurnerHeight = (int) getResources().getDimension(R.dimen.page_turner_height);
    }

    private void notifyPagingDone() {
        if (pageListener != null) {
            pageListener.onPagingDone();
        }
        finished = true;
    }

    /**
     * A turn may proceed only before the first completed turn, and only once a direction and a
     * touch point have been recorded.
     */
    protected boolean canTurnPage() {
        return !finished && direction != null && touchPoint != null;
    }

    protected boolean isTouchStart(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return isInStartArea(event);
    }

    protected boolean isInStartArea(MotionEvent event) {
        // True within touchStartPadding of either edge. For example, width 1000 and padding 50
        // accept x below 50 or above 950.
        return Math.abs(event.getX() - getMeasuredWidth()) < touchStartPadding || event.getX() < touchStartPadding;
    }

    protected CouponSide getTurnDirection(MotionEvent event) {
        // Returns RIGHT for every event; because the method is protected, a subclass may choose
        // differently.
        return CouponSide.RIGHT;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Runs only during a turn. super.draw has already painted the children, and this pass
        // paints over them.
        if (touchPoint != null && turning && direction != null) {
            View topChild = getChildAt(currentPage);

            int height = pageTurnerHeight;
            int width = getMeasuredWidth();

            // Redraws the current child only to the right of the finger, inside the top
            // pageTurnerHeight pixels.
            clipRect.set(touchPoint.x, 0, width, height);

            // Clip curled section
            canvas.save();
            canvas.clipRect(clipRect);
            topChild.draw(canvas);
            canvas.restore();

            // Draw curl
            int curlWidth = (int) Math.min((int) (width * 0.5), touchPoint.x / 2.5f);
            int halfCurlWidth = Math.max(5, curlWidth / 20);

            Rect topCurl = new Rect(touchPoint.x - halfCurlWidth, 0, touchPoint.x, height);
            Rect bottomCurl = new Rect(touchPoint.x, 0, touchPoint.x + curlWidth, height);

            canvas.save();

            canvas.clipRect(topCurl);
            paint.setShader(new LinearGradient(topCurl.left, topCurl.top, topCurl.right, topCurl.top, 0, 0x44027035, Shader.TileMode.REPEAT));
            canvas.drawPaint(paint);
            canvas.restore();
            paint.setShader(null);

            canvas.save();
            canvas.clipRect(bottomCurl);
            paint.setShadowLayer(0, 0, 0, 0);
            paint.setShader(new LinearGradient(bottomCurl.right, bottomCurl.top, bottomCurl.left, bottomCurl.top,
                    new int[]{0xff028940, 0xff025327, 0xff028940, 0xff024722},
                    new float[]{.35F, .73F, .9F, 1}, Shader.TileMode.REPEAT));
            canvas.drawPaint(paint);
            canvas.restore();
        } else if (currentPage == 0) {
            View topChild = getChildAt(currentPage);
            topChild.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means child views never receive touches, so all input reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = false;

        // A DOWN outside the edge areas returns false, so this view gets no further events for
        // that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !turning) {
            turning = isTouchStart(event);
            if (turning) {
                invalidate();
                // invalidate is requested before touchPoint is set, but drawing happens later on
                // this same thread, so by then the new point is in place.
                touchPoint = new Point((int) event.getX(), (int) event.getY());
                downX = event.getX();
                handled = true;
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE && turning) {
                // The direction is fixed on the first MOVE. If canTurnPage rejects the turn, for
                // instance after a completed turn, the gesture is dropped and turning is cleared
                // for the next DOWN.
                if (direction == null) {
                    direction = getTurnDirection(event);

                    if (!canTurnPage()) {
                        direction = null;
                        turning = false;
                        return handled;
                    }
                }

                touchPoint = new Point((int) event.getX(), (int) event.getY());
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP && turning) {
                // Completion is decided by the last MOVE position, not by the UP coordinates. With
                // width 1000, a last x of 600 finishes the turn, while 500 snaps back.
                int halfScreenSize = getMeasuredWidth() / 2;

                if (touchPoint.x > halfScreenSize) {
                    Log.i("pageTurn", "Onze laatste aangeraakte punt is GROTER dan de helft, dus op de 2e helft");

                    Runnable completeTurnStep = new Runnable() {
                        @Override
                        public void run() {
                            // Each step adds 20 px and reposts until x reaches the width; from 600
                            // on a width of 1000 that takes 20 steps.
                            touchPoint.x += 20;
                            invalidate();
                            if (touchPoint.x < getMeasuredWidth()) {
                                handler.post(this);
                            } else {
                                turning = false;

                                // Only a RIGHT turn advances the page and fires onPagingDone.
                                if (direction == CouponSide.RIGHT) {
                                    Log.v("pageTurn", "im PLUSSING our currentPage");
                                    currentPage++;
                                    notifyPagingDone();
                                }

                                direction = null;
                            }
                        }
                    };
                    handler.post(completeTurnStep);
                }
                else {
                    Log.i("pageTurn", "Onze laatste aangeraakte punt is KLEINER dan de helft, dus op de 1e helft");

                    Runnable snapBackStep = new Runnable() {
                        @Override
                        public void run() {
                            // Each step subtracts 20 px until x is at or below minus half the
                            // width; from 300 on a width of 1000 that takes 40 steps, ending at
                            // -500.
                            touchPoint.x -= 20;
                            invalidate();
                            if (touchPoint.x > - (getMeasuredWidth() / 2)) {
                                handler.post(this);
                            } else {
                                turning = false;
                                direction = null;
                            }
                        }
                    };
                    handler.post(snapBackStep);
                }
            }
            // Every event that reaches this branch is consumed, including a DOWN that arrives
            // while a turn animation is still running.
            handled = true;
        }
        return handled;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }


    public interface PageListener {

        void onPagingDone();

    }
}
