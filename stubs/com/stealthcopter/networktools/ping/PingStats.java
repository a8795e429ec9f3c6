// Stand-in for the unpublished com.stealthcopter AndroidNetworkTools library (not served by any
// Maven repository); it holds only the members this app calls.
package com.stealthcopter.networktools.ping;

/**
 * Handed to PingListener.onFinished once a ping run ends; the app reads none of its figures.
 */
public class PingStats {
}
