/*
 * Common base for the app's activities. It wraps each base context with Calligraphy, fills the
 * tracker field through the application's component in onCreate, and makes the toolbar home button
 * call finish().
 */
package com.telnetro.subway;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.telnetro.subway.data.analytics.AnalyticsTracker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity
{
	/**
	 * InjectionHelper writes this field directly, which its package-private access allows. It is
	 * filled by the inject call in onCreate, so it is not usable before then.
	 */
	AnalyticsTracker tracker;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	public void hideUpButton() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	public void showUpButton() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inject analytics
		((SubwayApplication) getApplication()).getAppComponent().inject(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
