package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Live streaming state of a square creator.
 */
class LiveStreamingInfo
