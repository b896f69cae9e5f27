package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

/**
 * The user's power points and the gifts that can be given to a theater with them.
 */
public class ChargePowerGiftWrapper {
    public String coin_energy_point;
    public List<ChargePowerGiftEntity> gift_list;
}
