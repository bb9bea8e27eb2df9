// Stand-in for the host mediation framework's consent types.
package co.enhance.core;

public class DataConsent {
    public enum Status { UNKNOWN, OPTED_IN, OPTED_OUT }

    public enum Type { API }
}
