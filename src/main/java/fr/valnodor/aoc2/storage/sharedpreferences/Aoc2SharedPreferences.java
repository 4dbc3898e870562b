/*
 * Wraps one private SharedPreferences file with typed getters and setters, one key per setting,
 * and applies each write asynchronously. Some defaults come from elsewhere. The market falls back
 * to MarketConfig.market. The engraving SKU and every LocalConfig key fall back to the raw
 * local_config JSON bundled with the app, which is parsed on first need and then kept in memory.
 * The authenticated user is stored as a Gson JSON string. LocalConfig is an inner class that
 * shares the same file and cache, keeping its entries apart with a key prefix.
 */
package fr.valnodor.aoc2.storage.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.servicecalls.MarketConfig;

/** The app's stored settings and session state. */
public class Aoc2SharedPreferences {
    /**
     * Keeps local config entries apart from the top-level keys in the same file; for example key
     * phone is stored as localConfig.phone.
     */
    private static final String LOCAL_CONFIG_PREFIX = "localConfig.";
    private final SharedPreferences prefs;
    private final Resources resources;
    /**
     * Null until shipped() first runs, then holds the parsed bundled JSON.
     */
    private JsonObject shippedConfig;

    public Aoc2SharedPreferences(Context context) {
        prefs = context.getSharedPreferences("aoc2", Context.MODE_PRIVATE);
        resources = context.getResources();
    }

    /** The market's setting that ships with the app (res/raw/local_config.json), null when it has none. */
    private String shipped(String key) {
        // The raw file is read and parsed on the first lookup only, and later lookups reuse the
        // cached object.
        if (shippedConfig == null) {
            try (Reader reader = new InputStreamReader(resources.openRawResource(R.raw.local_config), StandardCharsets.UTF_8)) {
                shippedConfig = new Gson().fromJson(reader, JsonObject.class);
            } catch (IOException e) {
                // An unreadable bundled file surfaces as an unchecked exception from whichever
                // getter asked for the default.
                throw new UncheckedIOException(e);
            }
        }
        JsonElement value = shippedConfig.get(key);
        // A missing key gives null, and a primitive value comes back as its text whether or not it
        // is a string.
        return value == null ? null : value.getAsString();
    }

    private void put(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getNetworkConfigName() { return prefs.getString("networkConfigName", null); }
    public void setNetworkConfigName(String value) { put("networkConfigName", value); }

    /**
     * With no stored market, returns the current value of MarketConfig.market.
     */
    public String getMarket() { return prefs.getString("market", MarketConfig.market); }
    public void setMarket(String value) { put("market", value); }

    public String getApplicationCountry() { return prefs.getString("applicationCountry", null); }
    public void setApplicationCountry(String value) { put("applicationCountry", value); }

    /** The language of the wording the user chose; null until one is chosen. */
    public String getWordingLanguage() { return prefs.getString("wordingLanguage", null); }
    public void setWordingLanguage(String value) { put("wordingLanguage", value); }

    public Date getConfigDate() {
        // A missing entry reads as -1 and yields null.
        long time = prefs.getLong("configDate", -1);
        return time < 0 ? null : new Date(time);
    }
    public void setConfigDate(Date value) { prefs.edit().putLong("configDate", value.getTime()).apply(); }

    /**
     * Unlike configDate, a missing timestamp reads as 0, not null.
     */
    public long getConfigDateTimeStamp() { return prefs.getLong("configDateTimeStamp", 0); }
    public void setConfigDateTimeStamp(long value) { prefs.edit().putLong("configDateTimeStamp", value).apply(); }

    public String getCustomerId() { return prefs.getString("customerId", null); }
    public void setCustomerId(String value) { put("customerId", value); }

    public boolean isUserLoggedIn() { return prefs.getBoolean("isUserLoggedIn", false); }
    public void setUserLoggedIn(boolean value) { put("isUserLoggedIn", value); }

    public String getCurrency() { return prefs.getString("currency", null); }
    public void setCurrency(String value) { put("currency", value); }

    public boolean getIsUnlimited() { return prefs.getBoolean("isUnlimited", false); }
    public void setIsUnlimited(boolean value) { put("isUnlimited", value); }

    /**
     * Java evaluates the default argument on every call, so the bundled JSON is loaded even when a
     * stored SKU exists.
     */
    public String getEngravingSku() { return prefs.getString("engravingSku", shipped("engravingSku")); }
    public void setEngravingSku(String value) { put("engravingSku", value); }

    public boolean getAppsFlyerAnalyticsCookies() { return prefs.getBoolean("appsFlyerAnalyticsCookies", false); }
    public void setAppsFlyerAnalyticsCookies(boolean value) { put("appsFlyerAnalyticsCookies", value); }

    public boolean getFirebaseAnalyticsCookies() { return prefs.getBoolean("firebaseAnalyticsCookies", false); }
    public void setFirebaseAnalyticsCookies(boolean value) { put("firebaseAnalyticsCookies", value); }

    /** The logged-in user, stored as JSON. */
    public User getAuthenticatedUser() {
        String json = prefs.getString("authenticatedUser", null);
        // A null stored string means no user; otherwise Gson rebuilds the User from the JSON the
        // setter wrote.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }
    /**
     * Storing null through putString removes the entry, so the getter then returns null.
     */
    public void setAuthenticatedUser(User value) { put("authenticatedUser", value == null ? null : new Gson().toJson(value)); }

    /** The backend id of the current basket. */
    public String getBasketId() { return prefs.getString("basketId", null); }
    public void setBasketId(String value) { put("basketId", value); }

    /**
     * Each call returns a new view over the same file and cache; the view holds no state of its
     * own.
     */
    public LocalConfig getLocalConfig() { return new LocalConfig(); }

    /** The market's local settings (phone numbers, URLs, ids), by key. */
    public final class LocalConfig {
        /** The value of {@code key} stored, else shipped with the app; null when it is not configured. */
        public String getValue(String key) { return prefs.getString(LOCAL_CONFIG_PREFIX + key, shipped(key)); }

        /**
         * Writes only the stored value. The bundled default stays and shows again once the stored
         * entry is removed by writing null.
         */
        public void setValue(String key, String value) { put(LOCAL_CONFIG_PREFIX + key, value); }
    }
}
