package com.valtavo.fastestvpnservice.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.fastestvpnservice.beans.Dark_Light_ThemeKt;
import com.valtavo.fastestvpnservice.beans.IpInfo;
import com.valtavo.fastestvpnservice.beans.Product;
import com.valtavo.fastestvpnservice.beans.Protocol;
import com.valtavo.fastestvpnservice.beans.Server;
import com.valtavo.fastestvpnservice.beans.ServerData;
import com.valtavo.fastestvpnservice.beans.UserResponse;
import com.valtavo.fastestvpnservice.beans.WireGuard;
import com.valtavo.fastestvpnservice.constants.AppEnum;
import com.valtavo.fastestvpnservice.constants.ConstantListsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored state: one SharedPreferences file, objects kept as Gson JSON strings. Every
 * instance reads and writes the same file, so values are shared between screens.
 */
public class BasePreferenceHelper {
    private static final String PREFERENCES_NAME = "vpn_preferences";

    private static final String KEY_SERVER_DATA = "server_data";
    private static final String KEY_IP_INFO = "ip_info";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_RECENT_LIST = "recently_list";
    private static final String KEY_CONNECTED_SERVER = "connected_server";
    private static final String KEY_SERVER_OBJECT = "server_object";
    private static final String KEY_RECOMMENDED_SERVER = "recommended_server_object";
    private static final String KEY_SMART_SERVER = "smart_server_object";
    private static final String KEY_SUBSCRIPTION_SERVER = "subscription_server_object";
    private static final String KEY_LOGGED_IN = "logged_in_state";
    private static final String KEY_CONNECT_STATE = "connect_state";
    private static final String KEY_THEME = "theme";
    private static final String KEY_FILTER_LIST = "filter_list";
    private static final String KEY_SMART_LIST = "smart_list";
    private static final String KEY_AD_BLOCK = "ad_block_state";
    private static final String KEY_AVAILABLE_PROTOCOLS = "available_protocols";
    private static final String KEY_ENABLED_PROTOCOLS = "enabled_protocols";
    private static final String KEY_USER = "user";
    private static final String KEY_WIREGUARD = "wireguard";
    private static final String KEY_APP_DETAILS = "app_details";
    private static final String KEY_FILE_DETAILS = "file_details";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_X_PLATFORM_TOKEN = "x_platform_token";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_SPLIT_POSITION = "split_position";
    private static final String KEY_SPLIT_APPS = "split_tunneled_apps";
    private static final String KEY_SPLIT_APPS_NO_VPN = "split_tunneled_apps_no_vpn";
    private static final String KEY_SPLIT_APPS_NOT_ALLOW = "split_tunneled_apps_not_allow";

    /**
     * The application context of the last helper made, so code without a context of its own (the
     * web service factory) can still read the saved login.
     */
    private static Context appContext;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public BasePreferenceHelper(Context context) {
        Context app = context.getApplicationContext();
        appContext = app;
        preferences = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static Context getAppContext() {
        return appContext;
    }

    //region helpers
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putObject(String key, Object value) {
        putString(key, value == null ? null : gson.toJson(value));
    }

    private <T> T getObject(String key, Type type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
    //endregion

    //region servers
    /** Never null: an empty list when nothing has been saved. */
    public ArrayList<ServerData> getServerData() {
        ArrayList<ServerData> list =
                getObject(KEY_SERVER_DATA, new TypeToken<ArrayList<ServerData>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveServerData(List<ServerData> serverData) {
        putObject(KEY_SERVER_DATA, serverData);
    }

    /** Null when no server has been recently used. */
    public ArrayList<Server> getRecentlyList() {
        return getObject(KEY_RECENT_LIST, new TypeToken<ArrayList<Server>>() {}.getType());
    }

    public void setRecentlyList(ArrayList<Server> list) {
        putObject(KEY_RECENT_LIST, list);
    }

    public Server getConnectedServer() {
        return getObject(KEY_CONNECTED_SERVER, Server.class);
    }

    public void setConnectedServer(Server server) {
        putObject(KEY_CONNECTED_SERVER, server);
    }

    /** The server chosen for the next connection; null when none is selected. */
    public Server getServerObject() {
        return getObject(KEY_SERVER_OBJECT, Server.class);
    }

    public void setServerObject(Server server) {
        putObject(KEY_SERVER_OBJECT, server);
    }

    public void clearServerObject() {
        preferences.edit().remove(KEY_SERVER_OBJECT).apply();
    }

    public Server getRecommendedServerObject() {
        return getObject(KEY_RECOMMENDED_SERVER, Server.class);
    }

    public void setRecommendedServerObject(Server server) {
        putObject(KEY_RECOMMENDED_SERVER, server);
    }

    public Server getSmartServerObject() {
        return getObject(KEY_SMART_SERVER, Server.class);
    }

    public void setSmartServerObject(Server server) {
        putObject(KEY_SMART_SERVER, server);
    }

    /** The server a free user picked before being sent to the subscription screen. */
    public void setSubscriptionServerObject(Server server) {
        putObject(KEY_SUBSCRIPTION_SERVER, server);
    }
    //endregion

    //region account
    public boolean getLoggedInState() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedInState(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public UserResponse getUser() {
        return getObject(KEY_USER, UserResponse.class);
    }

    public void saveUser(UserResponse user) {
        putObject(KEY_USER, user);
    }

    public Product getProduct() {
        return getObject(KEY_PRODUCT, Product.class);
    }

    public void saveProduct(Product product) {
        putObject(KEY_PRODUCT, product);
    }

    public WireGuard getWireGuard() {
        return getObject(KEY_WIREGUARD, WireGuard.class);
    }

    public void saveWireGuard(WireGuard wireGuard) {
        putObject(KEY_WIREGUARD, wireGuard);
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, null);
    }

    public void savePassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public void saveXPlatformToken(String token) {
        putString(KEY_X_PLATFORM_TOKEN, token);
    }

    /** The push token; an empty string while none has been received. */
    public String getFcmToken() {
        return preferences.getString(KEY_FCM_TOKEN, "");
    }

    public IpInfo getIpinfo() {
        return getObject(KEY_IP_INFO, IpInfo.class);
    }

    public void saveIpInfo(IpInfo ipInfo) {
        putObject(KEY_IP_INFO, ipInfo);
    }

    public void saveAppDetails(String details) {
        putString(KEY_APP_DETAILS, details);
    }

    public void saveFileDetails(String details) {
        putString(KEY_FILE_DETAILS, details);
    }

    /** Logging out forgets everything stored, settings included. */
    public void clearAllData() {
        preferences.edit().clear().apply();
    }
    //endregion

    //region connection
    /** The VPN connection state (0 when never set). */
    public int getConnectState() {
        return preferences.getInt(KEY_CONNECT_STATE, 0);
    }

    public void setConnectState(int state) {
        preferences.edit().putInt(KEY_CONNECT_STATE, state).apply();
    }

    /** Defaults to IKEv2 until the user picks a protocol. */
    public Protocol getProtocol() {
        Protocol protocol = getObject(KEY_PROTOCOL, Protocol.class);
        if (protocol == null) {
            protocol = new Protocol(AppEnum.IKEV2_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.getKey(), 2);
        }
        return protocol;
    }

    public void saveProtocol(Protocol protocol) {
        putObject(KEY_PROTOCOL, protocol);
    }

    /** A new list on every call (callers change it); empty when nothing has been saved. */
    public ArrayList<String> getAvailableProtocols() {
        ArrayList<String> list =
                getObject(KEY_AVAILABLE_PROTOCOLS, new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveAvailableProtocols(ArrayList<String> protocols) {
        putObject(KEY_AVAILABLE_PROTOCOLS, protocols);
    }

    public void saveEnabledProtocols(ArrayList<String> protocols) {
        putObject(KEY_ENABLED_PROTOCOLS, protocols);
    }
    //endregion

    //region settings
    /** One of themesList; "System Default" until changed. */
    public String getTheme() {
        return preferences.getString(KEY_THEME, Dark_Light_ThemeKt.getThemesList().get(0));
    }

    public void setTheme(String theme) {
        putString(KEY_THEME, theme);
    }

    public void saveTheme(String theme) {
        setTheme(theme);
    }

    /** One of filterList; the first entry until changed. */
    public String getFilterList() {
        return preferences.getString(KEY_FILTER_LIST, Dark_Light_ThemeKt.getFilterList().get(0));
    }

    public void setFilterList(String filter) {
        putString(KEY_FILTER_LIST, filter);
    }

    public void saveFilterList(String filter) {
        setFilterList(filter);
    }

    /** One of smartConnect; the first entry until changed. */
    public String getSmartList() {
        return preferences.getString(KEY_SMART_LIST, ConstantListsKt.getSmartConnect().get(0));
    }

    public void setSmartList(String smart) {
        putString(KEY_SMART_LIST, smart);
    }

    public void saveSmartList(String smart) {
        setSmartList(smart);
    }

    public boolean getAdBlockState() {
        return preferences.getBoolean(KEY_AD_BLOCK, false);
    }

    public void setAdBlockState(boolean state) {
        preferences.edit().putBoolean(KEY_AD_BLOCK, state).apply();
    }

    public void saveAdBlockState(boolean state) {
        setAdBlockState(state);
    }

    /** One of splitList; the first entry (every app uses the VPN) until changed. */
    public String getSplitPosition() {
        return preferences.getString(KEY_SPLIT_POSITION, ConstantListsKt.getSplitList().get(0));
    }

    /** An empty selection is stored as null rather than as "[]"; null removes the entry. */
    public void setSplitTunneledApps(String apps) {
        putString(KEY_SPLIT_APPS, apps);
    }

    public void setSplitTunneledAppsNoVpn(String apps) {
        putString(KEY_SPLIT_APPS_NO_VPN, apps);
    }

    public void setSplitTunneledAppsNotAllow(String apps) {
        putString(KEY_SPLIT_APPS_NOT_ALLOW, apps);
    }

    /** The split tunneling screen saves the chosen mode and reads each mode's stored apps back. */
    public void setSplitPosition(String position) {
        putString(KEY_SPLIT_POSITION, position);
    }

    public String getSplitTunneledApps() {
        return preferences.getString(KEY_SPLIT_APPS, null);
    }

    public String getSplitTunneledAppsNoVpn() {
        return preferences.getString(KEY_SPLIT_APPS_NO_VPN, null);
    }
    //endregion
}
