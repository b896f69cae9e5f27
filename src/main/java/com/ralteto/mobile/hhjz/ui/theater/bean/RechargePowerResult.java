package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user's power points left after a reward.
 */
public class RechargePowerResult {
    @SerializedName("coin_energy_point")
    public int coinEnergyPoint;
}
