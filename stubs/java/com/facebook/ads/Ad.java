// Stand-in for Audience Network's Ad: what every ad callback is given.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
