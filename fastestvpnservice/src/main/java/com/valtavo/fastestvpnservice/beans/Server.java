/*
 * Mutable record of one server with a getter and setter per field, except connection_count, lt and
 * lg, which have getters only and so get values only through reflection, such as Gson reading
 * JSON. BasePreferenceHelper stores and restores Server objects with Gson, which reads and writes
 * the private fields by their names. Renaming a field therefore changes the stored JSON key, and
 * data saved earlier no longer maps to it. Kotlin callers see each getter/setter pair as a
 * property named after it: getServer_name becomes server_name and getIsFavourited becomes
 * isFavourited.
 */
package com.valtavo.fastestvpnservice.beans;

/**
 * One VPN server entry as the API sends it. totalServers, enableServers, ping and distance are
 * filled in by the app while it groups, pings and ranks the list.
 */
public class Server {
    /**
     * Boxed, so it stays null when the JSON has no id. The primitive int fields below read as 0
     * instead.
     */
    private Integer id;
    private String server_name;
    private String name;
    private String country;
    private String iso;
    private String ip;
    private String protocol;
    private int country_sort;
    private int connection_count;
    private int totalServers;
    private int enable;
    private int enableServers;
    private int ping;
    /**
     * A Boolean object, so getIsFavourited can return null. Unboxing that null into a Kotlin or
     * Java boolean throws.
     */
    private Boolean isFavourited;
    private Double lt;
    private Double lg;
    private Float distance;

    public Server() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getCountry_sort() {
        return country_sort;
    }

    public void setCountry_sort(int country_sort) {
        this.country_sort = country_sort;
    }

    public int getConnection_count() {
        return connection_count;
    }

    public int getTotalServers() {
        return totalServers;
    }

    public void setTotalServers(int totalServers) {
        this.totalServers = totalServers;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEnableServers() {
        return enableServers;
    }

    public void setEnableServers(int enableServers) {
        this.enableServers = enableServers;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public Boolean getIsFavourited() {
        return isFavourited;
    }

    public void setIsFavourited(Boolean isFavourited) {
        this.isFavourited = isFavourited;
    }

    public Double getLt() {
        return lt;
    }

    public Double getLg() {
        return lg;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
