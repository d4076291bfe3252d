// Stand-in for the AdMob SDK's ad request: the ad service can't be reached here.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    /**
     * Holds only NETWORK_ERROR, unlike the SDK's four codes.
     */
    public enum ErrorCode {
        NETWORK_ERROR
    }

    final Set<String> keywords = new LinkedHashSet<String>();

    public AdRequest addKeyword(String keyword) {
        keywords.add(keyword);
        return this;
    }
}
