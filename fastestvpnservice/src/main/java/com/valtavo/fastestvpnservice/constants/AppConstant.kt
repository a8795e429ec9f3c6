/*
 * Central string constants for web page URLs, the API base, key names and the notification channel
 * id. They are held in a companion object so callers read them as AppConstant.X.
 */
package com.valtavo.fastestvpnservice.constants

class AppConstant {
    companion object {
        const val BASE_WEBVIEW_URL = "https://vpnprovider.example/"
        const val CHANGE_PASSWORD_URL = "${BASE_WEBVIEW_URL}password/reset"
        const val ABOUT_WEBVIEW_URL = "${BASE_WEBVIEW_URL}about?device=ios"
        const val FAQ_WEBVIEW_URL = "${BASE_WEBVIEW_URL}faq?device=ios"
        const val TERMS_WEBVIEW_URL = "${BASE_WEBVIEW_URL}terms-of-service?device=ios"
        const val POLICY_WEBVIEW_URL = "${BASE_WEBVIEW_URL}privacy-policy?device=ios"
        const val SIGN_UP_WEBVIEW_URL = "${BASE_WEBVIEW_URL}buy-vpn"
        const val UPGRADE_WEBVIEW_URL = "${BASE_WEBVIEW_URL}buy-vpn"
        /**
         * The only mutable entry here, so it cannot be const and can change at runtime.
         */
        var IS_DEBUG = false
        const val BASE_URL = "https://api.vpnprovider.example/v2/"
        /**
         * Ends with email=, so callers append the address to complete the query.
         */
        const val CHAT_WEBVIEW_URL = "${BASE_URL}chat?device=ios&email="
        const val SERVER = "server"
        const val USER_RESPONSE = "user_response"
        const val DISPLAY_FAVOURITE_ENABLE = "display_favourite_enable"
        const val NOTIFICATION_CHANNEL_ID = "com.valtavo.fastestvpnservice"
    }
}
