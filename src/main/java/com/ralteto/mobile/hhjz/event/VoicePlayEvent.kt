package com.ralteto.mobile.hhjz.event

import android.widget.ImageView

/** a talent's verified voice was tapped: who speaks, the file, the order and the wave view to animate */
class VoicePlayEvent(val startName: String, val voicePath: String, val orderId: Int, val waveView: ImageView)
