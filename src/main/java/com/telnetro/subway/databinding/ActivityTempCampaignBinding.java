/*
 * Holds direct references to the views of the temp campaign activity layout, so callers reach them
 * without findViewById. The constructor maps the inflated tree into an eight-slot array and casts
 * each slot to its field. bind() first checks that the root carries the expected layout tag. No
 * variables are bound here, so setVariable and onFieldChange decline everything, and the dirty
 * flags only record that a rebind was requested.
 */
package com.telnetro.subway.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import nl.subway.subway.R;

public class ActivityTempCampaignBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots 2 to 7 of the bindings array. Slots 0 and 1 are not listed here, and
     * the constructor clears the tags of the views in those two slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.campaign_image, 4);
        sViewsWithIds.put(R.id.coupon_used_text, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.disclaimer, 7);
    }

    // views
    public final AppBarLayout appBarLayout;
    public final FrameLayout campaignImage;
    public final TextView couponUsedText;
    public final TextView disclaimerText;
    public final FrameLayout contentFrame;
    public final DrawerLayout drawerLayout;
    public final ScrollView scrollView;
    public final View rootView;
    public final Toolbar toolbar;
    /**
     * Starts at -1, all bits set, so hasPendingBindings() reports a pending rebind even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityTempCampaignBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, indexed 0 to 7, cover the highest slot used in sViewsWithIds. Each cast
        // below must match the view type at that slot, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[2];
        // contentFrame and rootView both read slot 1, so they refer to the same view object.
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.campaignImage = (FrameLayout) bindings[4];
        this.couponUsedText = (TextView) bindings[5];
        this.disclaimerText = (TextView) bindings[7];
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[6];
        this.rootView = (View) bindings[1];
        this.rootView.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityTempCampaignBinding bind(View view, DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a null tag falls through to the exception instead of
        // causing NullPointerException. Any tag other than this exact string makes bind throw.
        if (!"layout/activity_temp_campaign_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTempCampaignBinding(bindingComponent, view);
    }

    // Clears the pending flags; this layout has no bound variables to apply.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // One set bit is enough for hasPendingBindings() to return true until executeBindings() clears it.
            mDirtyFlags = 1;
        }
        // Asks the data binding framework to run the pending bindings later, and executeBindings
        // then resets the flags to 0.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, reporting that this layout declares no such variable.
        return false;
    }
}
