package com.ralteto.mobile.hhjz.event

/** the network changed; count is the network type NetworkUtils.getNetworkState reports */
class NetChangedEvent(val count: Int)
