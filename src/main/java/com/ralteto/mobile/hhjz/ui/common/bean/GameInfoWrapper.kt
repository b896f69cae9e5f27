package com.ralteto.mobile.hhjz.ui.common.bean

/**
 * Answer of the game-url call; nothing reads its fields.
 */
class GameInfoWrapper
