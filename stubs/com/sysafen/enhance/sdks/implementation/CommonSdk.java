// Stand-in for the host mediation framework: base of the adapters shared by an ad network's formats.
package com.sysafen.enhance.sdks.implementation;

public abstract class CommonSdk extends SdkImplementation {
    public abstract boolean isConfigured();
}
