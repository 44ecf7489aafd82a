// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem): only the members this SDK calls.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {

    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
