/*
 * Holds a RecommendFamily that may be null; when no value is passed to the constructor, it gets a
 * new instance rather than null.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class MyFamilyInfoWrapper(val info: RecommendFamily? = RecommendFamily())
