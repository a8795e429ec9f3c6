package com.valtavo.fastestvpnservice.beans

/**
 * The IP lookup's answer. The service names the fields lat and lon; latitute keeps its spelling.
 */
data class IpInfo(
    val country: String?,
    val countryCode: String?,
    @com.google.gson.annotations.SerializedName(value = "latitute", alternate = ["lat"])
    val latitute: Double?,
    @com.google.gson.annotations.SerializedName(value = "longitude", alternate = ["lon"])
    val longitude: Double?
)
