/*
 * Fetches a small JSON version description over HTTP and hands it to a caller's VersionCallback
 * after Gson parses it into AppVersion. checkVersion queues the request with OkHttp, so the
 * callback runs later on an OkHttp worker thread, not on the caller's thread, and callers that
 * touch views must switch threads themselves. The callback fires only for a successful response
 * and a non-null callback. Failures and error statuses are only logged.
 */
package com.telnetro.subway;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppVersionChecker
{
	private final OkHttpClient client;
	private final Gson gson;

	public AppVersionChecker() {
		this.client = new OkHttpClient.Builder().build();
		this.gson = new Gson();
	}

	public void checkVersion(final VersionCallback callback) {
		// Setting the system property app.version.url replaces the URL. Without it, the built-in
		// default is used.
		Request request = new Request.Builder().url(System.getProperty("app.version.url", "https://versions.example/app-versions/com.example.app/android.json"))
				.build();

		client.newCall(request)
				.enqueue(new Callback()
				{
					@Override
					public void onFailure(Call call, IOException e) {
						Log.e("AppVersionChecker", "App version check on failure", e);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {

							AppVersion appInfo = gson.fromJson(response.body()
									.charStream(), AppVersion.class);
							Log.v("AppVersionChecker", "Yay success! " + appInfo.toString());

							if (callback != null) {
								callback.onVersionChecked(appInfo);
							}
						} else {
							Log.e("AppVersionChecker", "Response NOT successful");
						}
						// Closing the response releases its body and connection once parsing and
						// the callback are done.
						response.close();
					}
				});
	}

	public interface VersionCallback
	{
		void onVersionChecked(AppVersion appVersion);
	}

	public class AppVersion
	{
		@SerializedName("version")
		public String version;

		@SerializedName("required")
		public boolean required;

		@SerializedName("url")
		public String url;

		@Override
		public String toString() {
			return "AppVersion{" +
					"version='" + version + '\'' +
					", isRequired=" + required +
					", url='" + url + '\'' +
					'}';
		}
	}
}
