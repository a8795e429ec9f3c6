package com.valtavo.fastestvpnservice.constants;

/**
 * Fixed keys shared with the API and the navigation. Each constant has a key (what is stored and
 * sent) and a title (what is shown). Auto keeps its own title but carries the IKEv2 key,
 * as Auto connects over IKEv2.
 */
public enum AppEnum {
    LOGIN_SCREEN("login_screen", "Login"),
    HOME_SCREEN("home_screen", "Home"),
    HELP_SCREEN("help_screen", "Help"),
    FREE("free", "Free"),
    AUTO_PROTOCOL("ikev2", "Auto"),
    WG_PROTOCOL("wg", "WireGuard"),
    IKEV2_PROTOCOL("ikev2", "IKEv2"),
    TCP_PROTOCOL("tcp", "OpenVPN TCP"),
    UDP_PROTOCOL("udp", "OpenVPN UDP");

    private final String key;
    private final String title;

    AppEnum(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
