// Stand-in for the unpublished com.stealthcopter AndroidNetworkTools library (not served by any
// Maven repository); it holds only the members this app calls.
package com.stealthcopter.networktools.ping;

/**
 * One answered ping; timeTaken is the round trip in milliseconds.
 */
public class PingResult {
    public final float timeTaken;

    public PingResult(float timeTaken) {
        this.timeTaken = timeTaken;
    }
}
