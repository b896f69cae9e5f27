package com.ralteto.mobile.hhjz.ui.theater.event

/** Posted when a theater's guards changed, so the screens listing them reload. */
class GuardChangeEvent

/** Posted after a gift was given to a theater, so its power and gifts reload. */
class RefreshTheaterRechargeInfo

/** Posted when the theater's owner turned rewards on or off. */
class RechargeSettingChangedEvent(val isEnable: Boolean)
