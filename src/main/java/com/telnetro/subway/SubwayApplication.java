/*
 * Sets up the app process once at startup. onCreate starts crash reporting and builds the Dagger
 * component, which activities fetch through getAppComponent to inject themselves. It then
 * configures other libraries, forces a Dutch locale and initialises ThreeTen. The two static
 * helpers are for activities: one checks Play Services and shows a dialog for fixable errors, the
 * other starts RegistrationIntentService.
 */
package com.telnetro.subway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.telnetro.subway.component.AppComponent;
import com.telnetro.subway.component.DaggerAppComponent;
import com.telnetro.subway.module.ApiClientModule;
import com.telnetro.subway.module.AppModule;
import com.telnetro.subway.module.DataModule;
import com.telnetro.subway.module.NetworkModule;
import com.telnetro.subway.gcm.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import nl.subway.subway.R;

public class SubwayApplication extends Application
{
	private AppComponent appComponent;

	public static void checkPlayServices(Activity screen) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(screen);

		// Nothing happens on success or for errors the user cannot fix. Only fixable errors get
		// the dialog, with request code 2.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				Dialog dialog = apiAvailability.getErrorDialog(screen, resultCode, 2);
				((AlertDialog)dialog).setMessage(
						screen.getString(R.string.play_services_needs_fix_error));
				((AlertDialog)dialog).setTitle(screen.getString(R.string.play_services_needs_fix_title));
				dialog.show();
			}
		}
	}

	public static void startRegistrationService(Context context) {
		context.startService(new Intent(context, RegistrationIntentService.class));
	}

	private void initFabric(boolean debug) {
		CrashlyticsCore.Builder crashBuilder = new CrashlyticsCore.Builder();

		if (debug) {
			// With debug set, the core is explicitly marked not disabled. onCreate always passes
			// true.
			crashBuilder.disabled(false);
		}

		CrashlyticsCore crash = crashBuilder.build();

		Fabric.with(this, new Crashlytics.Builder().core(crash).build(), new Crashlytics());
	}

	private void initComponent() {
		AppComponent component = DaggerAppComponent.builder()
				.appModule(new AppModule(this))
				.dataModule(new DataModule())
				.networkModule(new NetworkModule())
				.apiClientModule(new ApiClientModule())
				.build();
		component.inject(this);
		appComponent = component;
	}

	private void initLibraries() {
		// Fully qualified because the imported AppModule from the module package is a different
		// class.
		com.telnetro.subway.AppModule.configureApplication(this);
	}

	private void setLocaleNl() {
		Locale newLocale = new Locale("nl", "NL");
		Locale.setDefault(newLocale);

		Configuration config = new Configuration(Resources.getSystem().getConfiguration());
		config.locale = newLocale;
		// This updates Resources.getSystem(). Locale.setDefault changes the process-wide default
		// used by formatting.
		Resources.getSystem().updateConfiguration(config, null);
	}

	public AppComponent getAppComponent() {
		return appComponent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initFabric(true);
		// The component must exist before any activity starts, because activities call
		// getAppComponent().inject in their onCreate. Application.onCreate runs before any
		// activity is created.
		initComponent();
		initLibraries();
		setLocaleNl();

		AndroidThreeTen.init(this);
	}
}
