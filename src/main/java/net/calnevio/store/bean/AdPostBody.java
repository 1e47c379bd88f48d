/*
 * Builds an ad event record through chained setters, each returning this, so every field can be
 * filled in one expression; type is meant to hold SHOW or CLICK.
 */
package net.calnevio.store.bean;

public class AdPostBody {
    public static final int SHOW = 1;
    public static final int CLICK = 2;

    public Integer advId;
    public Integer packageId;
    public Integer planId;
    public Integer type;
    public Long happenAt;

    public AdPostBody setPlanId(Integer planId) {
        this.planId = planId;

        return this;
    }

    public AdPostBody setPackageId(Integer packageId) {
        this.packageId = packageId;

        return this;
    }

    /**
     * Takes a primitive int, so unlike the Integer setters it can never leave advId null.
     */
    public AdPostBody setAdvId(int advId) {
        this.advId = advId;

        return this;
    }

    public AdPostBody setType(int type) {
        this.type = type;

        return this;
    }

    public AdPostBody setHappenAt(Long happenAt) {
        this.happenAt = happenAt;

        return this;
    }
}
