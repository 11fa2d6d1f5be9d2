/*
 * Main screen that shows the shake or wait screen in one content slot and routes drawer items and
 * footer buttons to other screens. Coupon state drives that slot: showShakeOrCouponOrWait asks
 * CouponManager for the current state, and the CouponStateListener callbacks react to later
 * changes by showing the footer and, for no or closed coupon, swapping the fragment. onCreate
 * wires the toolbar, drawer and footer, notes whether the launch came from a push action, and
 * loads stores. onResume replays that push action once, starts a version check whose result picks
 * an end or onboarding campaign dialog, then calls showShakeOrCouponOrWait.
 */
package com.telnetro.subway;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.coupon.CouponStateListener;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.shake.ShakeFragment;
import com.telnetro.subway.shake.ShakeHost;
import com.telnetro.subway.shake.WaitFragment;
import com.telnetro.subway.storelocator.StoreLocatorActivity;
import com.telnetro.subway.storelocator.StoreLoader;
import com.telnetro.subway.tempcampaign.TempCampaignActivity;
import com.telnetro.subway.util.DisplayUtils;

import nl.subway.subway.R;

public class MainActivity extends BaseActivity implements View.OnClickListener, CouponStateListener,
		ShakeHost
{
	/**
	 * These fields are not assigned in this class. They are filled by the component's inject(this)
	 * in onCreate and used from then on.
	 */
	CouponManager couponManager;

	AppPreferences appSettings;

	ApiClient apiClient;

	StoreLoader storeLoader;

	AnalyticsTracker analyticsTracker;

	io.realm.Realm realm;

	public Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	/**
	 * Tag of the fragment last shown in the content slot. onBackPressed uses it to decide whether
	 * back leaves the app.
	 */
	private String currentFragmentTag;
	private View footerView;
	/**
	 * Measured once, on the first layout pass. Until then it is 0, and hideFooter does not move
	 * the footer.
	 */
	private int footerHeight;
	/**
	 * Set in onCreate when the launch intent carries one of the two push actions. Cleared in
	 * onResume after that action has been replayed.
	 */
	private boolean fromPush;
	/**
	 * True between onResume and onPause. The version callback checks it before showing any dialog.
	 */
	private boolean resumed;


	private void showWaitFragment() {
		showFragment(WaitFragment.class, null, "wait_frag");
	}

	private void openStoreLocator() {
		startActivity(new Intent(this, StoreLocatorActivity.class));
	}

	private void showFooter() {
		if (footerView != null) footerView.animate()
				.translationY(0);
	}

	private void hideFooter() {
		// Sliding down by exactly its own height moves the footer out of sight: with a 120 px
		// footer, translationY goes from 0 to 120.
		if (footerView != null) footerView.animate()
				.translationY(footerHeight);
	}

	private void clearDrawerBackground() {
		drawerLayout.setBackground(null);
	}

	private void showEndCampaignIfNeeded(AppVersionChecker.AppVersion appVersion) {
		Log.v("MainActivity", "Showing END campaign");

		// Without a URL there is nothing to show. A required version always gets the dialog; an
		// optional one gets it only when the preferences say the ending is due.
		if (appVersion.url == null || TextUtils.isEmpty(appVersion.url)) {
			return;
		}

		if (appVersion.required) {
			showEndCampaignDialog(appVersion);
		} else {
			if (appSettings.shouldShowEnding()) {
				showEndCampaignDialog(appVersion);
			}
		}
	}

	private void showFragment(Class<? extends Fragment> fragmentClass, Bundle args, String tag) {
		currentFragmentTag = tag;
		// Recording the tag before replacing keeps onBackPressed in step with what is on screen.
		// Passing false keeps these swaps off the back stack.
		replaceFragment(fragmentClass, args, tag, false);
	}

	private void showEndCampaignDialog(AppVersionChecker.AppVersion appVersion) {
		CustomCampaignFragment.newInstance(appVersion.url, appVersion.required)
				.show(getSupportFragmentManager(), "END_CAMPAIGN");
	}

	private void loadStoresIfNeeded(boolean fromPush) {
		boolean shouldLoadStoreList = true;

		if (fromPush) {
			// opened from a push notification with stores already present: no need to load the stores
			if (realm.where(Store.class)
					.findAll()
					.size() > 0) {
				shouldLoadStoreList = false;
			}
		}

		// Any launch not from a push reloads the stores, even when some are already stored.
		if (shouldLoadStoreList) {
			storeLoader.loadStores();
		}
	}

	private void showCampaignIfNecessary() {
		Log.v("MainActivity", "ShowCampaignIfNecessary; every 7 days");

		// show every 7 days
		if (appSettings.shouldShowCampaign()) {
			new OnBoardingCampaignFragment().show(getSupportFragmentManager(), "CAMPAIGN");
		}
	}

	private void showShakeOrCouponOrWait() {
		int state = couponManager.refreshState();
		Log.v("MainActivity", "showShakeOrCouponOrWait state: " + state);

		// No coupon or an open coupon shows the shake screen, and a closed coupon shows the wait
		// screen. Any other state leaves the current fragment in place.
		switch (state) {
			case CouponManager.STATE_NO_COUPON:
			case CouponManager.STATE_OPEN_COUPON:
				showShakeFragment();
				break;
			case CouponManager.STATE_CLOSED_COUPON:
				showWaitFragment();
				break;
		}
	}

	private void openAboutPage() {
		// Page ids are WebviewActivity's keys: 5 about, 4 terms, 1 sub of the day, 2 campaign, 3
		// free cookie.
		WebviewActivity.start(this, 5);
	}

	private void openTermsPage() {
		WebviewActivity.start(this, 4);
	}

	private void openSubOfTheDay() {
		WebviewActivity.start(this, 1, getIntent().getStringExtra("custom_url"));
		// The custom_url extra is used once. Removing it makes later opens from the drawer or
		// footer show the default page.
		getIntent().removeExtra("custom_url");
	}

	private void openCampaign() {
		// When a promotion is available, the in-app campaign screen opens instead and the
		// custom_url extra stays in the intent.
		if (appSettings.isPromotionAvailable()) {
			startActivity(new Intent(this, TempCampaignActivity.class));
		} else {
			WebviewActivity.start(this, 2,
					getIntent().getStringExtra("custom_url"));
			getIntent().removeExtra("custom_url");
		}
	}

	private void openFreeCookie() {
		WebviewActivity.start(this, 3);
	}

	private void showShakeFragment() {
		showFragment(ShakeFragment.class, null, "shake_frag");
	}

	public void replaceFragment(Class<? extends Fragment> fragmentClass, Bundle fragmentArgs,
								String tag, boolean addToBackStack) {
		DisplayUtils.replaceFragment(R.id.content, getSupportFragmentManager(), fragmentClass, fragmentArgs, tag, addToBackStack);
	}

	protected boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
	}

	protected void closeDrawer() {
		if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.START);
	}

	/*
        CALLBACKS
     */
	@Override
	public void onNoCoupon() {
		Log.w("MainActivity", "CouponListener onNoCoupon");

		showFooter();
		showShakeFragment();
	}

	@Override
	public void onOpenCoupon() {
		Log.w("MainActivity", "CouponListener onOpenCoupon");

		clearDrawerBackground();
		showFooter();
	}

	@Override
	public void onShakeStart() {
		// The footer slides away while shaking and comes back through showFooter in the coupon
		// callbacks.
		hideFooter();
	}

	@Override
	public void onShakeReset() {
	}

	@Override
	public void onClosedCoupon() {
		Log.w("MainActivity", "CouponListener onClosedCoupon");

		showFooter();

		showWaitFragment();
	}

	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			// start the shake or stop the app when the shake menu item is already selected
			if (currentFragmentTag.equals("shake_frag") ||
					currentFragmentTag.equals("wait_frag")) {
				super.onBackPressed();
			} else {
				// go back to shake
				navigationView.getMenu()
						.performIdentifierAction(R.id.drawer_shake_to_win, 0);
			}
		}
	}

	/*
		ONCLICK FOOTER ITEMS
     */

	@Override
	public void onClick(View view) {
		// Each footer and drawer choice is tracked as a ui_Event with its own label after the
		// screen is opened.
		switch (view.getId()) {
			case R.id.store_locator:
				openStoreLocator();
				analyticsTracker.trackEvent("ui_Event", "TabBarStoreLocator");
				break;
			case R.id.campaign:
				Log.i("MainActivity", "Open the campaign");
				openCampaign();
				analyticsTracker.trackEvent("ui_Event", "TabBarCurrentCampaign");
				break;
			case R.id.sub_of_the_day:
				Log.i("MainActivity", "Open the sub of the day site");
				openSubOfTheDay();
				analyticsTracker.trackEvent("ui_Event", "TabBarSubOfTheDay");
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// re-set the theme
		setTheme(R.style.AppTheme);

		// Setting the theme before super.onCreate and setContentView is what makes the inflated
		// layout use it.
		super.onCreate(savedInstanceState);

		((SubwayApplication)getApplication()).getAppComponent().inject(this);

		setContentView(R.layout.activity_main);

		// couponManager exists only after the inject call above. This registration is undone in
		// onDestroy, so coupon callbacks reach this activity only while it lives.
		couponManager.addListener(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		hideUpButton();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar,
				R.string.drawer_open, R.string.drawer_closed);
		// The toggle stays only as a drawer listener with its indicator turned off. The toolbar's
		// own icon, set below, opens the drawer.
		actionBarDrawerToggle.syncState();
		actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
		drawerLayout.addDrawerListener(actionBarDrawerToggle);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
		{
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				// A throwaway View carrying the menu item's id lets the drawer reuse
				// onNavigationItemClicked, which only reads getId().
				View itemView = new View(MainActivity.this);
				itemView.setId(item.getItemId());
				onNavigationItemClicked(itemView);
				return true;
			}
		});

		toolbar.setNavigationIcon(R.drawable.ic_drawer_subway_icon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				drawerLayout.openDrawer(Gravity.START);
			}
		});

		footerView = findViewById(R.id.footer_navigation_layout);
		if (footerView != null) {
			findViewById(R.id.store_locator).setOnClickListener(this);
			findViewById(R.id.campaign).setOnClickListener(this);
			findViewById(R.id.sub_of_the_day).setOnClickListener(this);

			footerView.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
					{
						@Override
						public void onGlobalLayout() {
							// Removing the listener first makes this a one-shot measurement, so
							// later layout passes do not change footerHeight.
							footerView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
							footerHeight = footerView.getHeight();
						}
					});
		}
		SubwayApplication.checkPlayServices(this);
		SubwayApplication.startRegistrationService(this);

		String action = getIntent().getAction();
		Log.w("MainActivity", "===> onCreate has action: " + action + ", fromPush: "+ fromPush);
		// Only action_campaign and action_sub_of_the_day count as push launches. Any other action
		// leaves fromPush false.
		if (action != null) {
			if (action.equals("action_campaign") || action.equals(
					"action_sub_of_the_day")) {
				fromPush = true;
				Log.w("MainActivity", "===> onCreate fromPush: "+ fromPush);
			}
		}

		// Store loading runs once per creation, not on every resume.
		loadStoresIfNeeded(fromPush);
	}

	@Override
	protected void onDestroy() {
		couponManager.removeListener(this);

		super.onDestroy();
	}

	/*
		DRAWER
     */
	public void onNavigationItemClicked(View menuItem) {
		// The drawer is closed first for every item, including ones that start another activity.
		drawerLayout.closeDrawers();

		switch (menuItem.getId()) {
			case R.id.drawer_shake_to_win:
				showShakeOrCouponOrWait();
				analyticsTracker.trackEvent("ui_Event", "MenuShakeToWin");
				break;
			case R.id.drawer_sub_of_the_day:
				openSubOfTheDay();
				analyticsTracker.trackEvent("ui_Event", "MenuSubOfTheDay");
				break;
			case R.id.drawer_campaign:
				openCampaign();
				analyticsTracker.trackEvent("ui_Event", "MenuCurrentCampaign");
				break;
			case R.id.drawer_store_locator:
				openStoreLocator();
				analyticsTracker.trackEvent("ui_Event", "MenuStoreLocator");
				break;
			case R.id.drawer_free_cookie:
				openFreeCookie();
				analyticsTracker.trackEvent("ui_Event", "MenuFreeCookie");
				break;
			case R.id.drawer_about:
				openAboutPage();
				analyticsTracker.trackEvent("ui_Event", "MenuAboutApp");
				break;
			case R.id.drawer_terms:
				openTermsPage();
				analyticsTracker.trackEvent("ui_Event", "MenuTermsConditions");
				break;
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		couponManager.refreshAndNotify();

		Log.w("MainActivity", "===> onResume mFromPush: " + fromPush);

		if (fromPush) {
			String action = getIntent().getAction();

			// The action is still on the intent because onCreate only read it. Each case triggers
			// the drawer item a user would tap.
			switch (action) {
				case "action_campaign":
					Log.w("MainActivity", "===> onResume show campaign from push");
					navigationView.getMenu()
							.performIdentifierAction(R.id.drawer_campaign, 0);
					break;
				case "action_sub_of_the_day":
					Log.w("MainActivity", "===> onResume show sub of the day from push");
					navigationView.getMenu()
							.performIdentifierAction(R.id.drawer_sub_of_the_day, 0);
					break;
				default:
					Log.w("MainActivity",
							"===> onResume show shake to win from push. Is default whenever nothing was added to the push");
					navigationView.getMenu()
							.performIdentifierAction(R.id.drawer_shake_to_win, 0);
			}

			// Clearing both the flag and the intent action makes the push target open once, not on
			// every later resume.
			fromPush = false;
			getIntent().setAction(null);
		}

		new AppVersionChecker().checkVersion(new AppVersionChecker.VersionCallback() {
			@Override
			public void onVersionChecked(final AppVersionChecker.AppVersion appVersion) {
				// OkHttp calls back on its own thread: the dialogs are shown on the main thread,
				// and only while resumed; the next resume checks again.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!resumed) {
							return;
						}
						// Only the exact string "2.0" leads to the end-campaign path. Any other
						// value, such as "1.9" or "2.0.1", shows the onboarding campaign when it
						// is due.
						if (appVersion.version.equals("2.0")) {
							showEndCampaignIfNeeded(appVersion);
						} else {
							// OnBoardingCampaignFragment
							showCampaignIfNecessary();
						}
					}
				});
			}
		});

		// always go back to the shake to win
		Log.w("MainActivity", "===> onResume show shake to win");

		// This runs after the push replay, so the content slot behind a pushed screen is reset as
		// well.
		showShakeOrCouponOrWait();
		analyticsTracker.trackEvent("ui_Event", "MenuShakeToWin");
		analyticsTracker.trackScreen(this);
	}
}
