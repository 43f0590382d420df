/* Stand-in for the RevMob ad SDK's testing modes. */
package com.revmob;

public enum RevMobTestingMode {
    /**
     * Only DISABLED is here. The SDK also has WITH_ADS and WITHOUT_ADS.
     */
    DISABLED
}
