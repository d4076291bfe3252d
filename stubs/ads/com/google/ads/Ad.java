// Stand-in for the AdMob SDK's Ad type: the ad service can't be reached here.
package com.google.ads;

/**
 * Declares no methods here, unlike the SDK's Ad interface.
 */
public interface Ad {
}
