/*
 * Base adapter that stores a value of type T under a key as its Gson JSON string and rebuilds it
 * on read; subclasses override set to add side effects.
 */
package com.telnetro.subway.data.prefs;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.Gson;

/**
 * A {@link Preference.Adapter} implementation that saves/extracts
 * object to/from gson.
 */
abstract class GsonPreferenceAdapter<T> implements Preference.Adapter<T> {

    final Gson gson;
    private Class<T> type;

    public GsonPreferenceAdapter(Gson gson, Class<T> type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T get(String key, SharedPreferences preferences) {
        // A missing key yields a null string, for which Gson returns null; each call builds a new
        // object.
        return gson.fromJson(preferences.getString(key, null), type);
    }

    @Override
    public void set(String key, T value, SharedPreferences.Editor editor) {
        editor.putString(key, gson.toJson(value));
    }

}
