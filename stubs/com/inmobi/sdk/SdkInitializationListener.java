// Stand-in for InMobi's SDK, whose ad servers can't be reached here.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
