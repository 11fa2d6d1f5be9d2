/*
 * Fetches the store list asynchronously through ApiClient and, on a successful response, replaces
 * every Store row in Realm with the fetched list, then notifies the optional listener. Failed
 * calls and unsuccessful responses are only logged, so the listener is not called in those cases.
 */
package com.telnetro.subway.storelocator;

import android.util.Log;

import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.data.api.model.StoreList;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads stores from API.
 */

public class StoreLoader {
	public interface StoreLoadListener {
		void onStoresLoaded();
	}

	private final ApiClient apiClient;
	private final Realm realm;
	private StoreLoadListener listener;

	public StoreLoader(ApiClient apiClient, Realm realm) {
		this.apiClient = apiClient;
		this.realm = realm;
	}

	private void saveStores(final StoreList stores) {
		Log.wtf("StoreLoader", "Success loading stores, now save to database with size: " + stores.size());

		// Delete and copy run in one transaction, so the old rows and the fetched list are swapped
		// in a single commit, and the listener is called only after that commit.
		realm.beginTransaction();
		// delete existing stores
		realm.delete(Store.class);
		realm.copyToRealm(stores);
		realm.commitTransaction();

		// notify callback!
		if (listener != null) {
			listener.onStoresLoaded();
		}
	}

	public void loadStores() {
		final Call<StoreList> call = apiClient.getStores();
		call.enqueue(new Callback<StoreList>() {
			@Override
			public void onFailure(Call<StoreList> c, Throwable t) {
				Log.e("StoreLoader", "onFailure while loading stores");
			}
			@Override
			public void onResponse(Call<StoreList> c, Response<StoreList> response) {
				// Non-2xx responses fall through silently.
				if (response.isSuccessful()) {
					saveStores(response.body());
				}
			}
		});
	}

	/**
	 * Setting null turns notification off; the listener must be set before the response arrives to
	 * receive onStoresLoaded.
	 */
	public void setListener(StoreLoadListener listener) {
		this.listener = listener;
	}

}
