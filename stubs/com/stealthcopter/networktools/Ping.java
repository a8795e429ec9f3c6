// Stand-in for the unpublished com.stealthcopter AndroidNetworkTools library (not served by any
// Maven repository); it holds only the members this app calls.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.InetAddress;

/**
 * Measures the round trip to one address on a background thread and reports it to a listener.
 */
public class Ping {

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }

    private final String address;
    private int timeOutMillis = 1000;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /**
     * Pings once on a new thread: onResult then onFinished when the address answers within the
     * timeout, otherwise onError.
     */
    public Ping doPing(final PingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress inetAddress = InetAddress.getByName(address);
                    long start = System.nanoTime();
                    boolean reachable = inetAddress.isReachable(timeOutMillis);
                    float timeTaken = (System.nanoTime() - start) / 1_000_000f;
                    if (!reachable) {
                        throw new java.io.IOException("No answer from " + address + " within " + timeOutMillis + " ms");
                    }
                    listener.onResult(new PingResult(timeTaken));
                    listener.onFinished(new PingStats());
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }, "Ping-" + address).start();
        return this;
    }
}
