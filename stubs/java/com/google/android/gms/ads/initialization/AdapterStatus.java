// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.AdapterStatus): only the members this SDK calls.
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {

    public enum State { NOT_READY, READY }

    private final State state;
    private final String description;

    public AdapterStatus(State state, String description) {
        this.state = state;
        this.description = description;
    }

    @Override
    public String toString() {
        return state + " (" + description + ")";
    }
}
