// Stand-in for the host mediation framework: base of banner adapters.
package com.sysafen.enhance.sdks.implementation;

public abstract class OverlayAdSdk extends SdkImplementation {
}
