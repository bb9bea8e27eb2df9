// Stand-in for the host mediation framework: base of rewarded ad adapters.
package com.sysafen.enhance.sdks.implementation;

public abstract class RewardedAdSdk extends SdkImplementation {
}
