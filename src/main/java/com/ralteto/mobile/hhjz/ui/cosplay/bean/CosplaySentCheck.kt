package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** the answer to whether a chat may be started with an OC or YC */
class CosplaySentCheck
