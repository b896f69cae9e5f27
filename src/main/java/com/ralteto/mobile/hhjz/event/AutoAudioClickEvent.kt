package com.ralteto.mobile.hhjz.event

import io.rong.imkit.model.UiMessage

/**
 * 自动播放语音的事件
 */
class AutoAudioClickEvent(val uiMessage: UiMessage?)
