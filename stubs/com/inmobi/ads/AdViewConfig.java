package com.inmobi.ads;

/**
 * Stand-in for the InMobi ad SDK's view configuration: the background of an ad's views.
 */
class AdViewConfig {
    final int backgroundColor;

    AdViewConfig(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
