/*
 * Stores a FamilyPowerEntrance column as text: JsonUtils serializes the bean on write and parses
 * it back on read, so both directions depend on the bean's field names.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyPowerEntrance
import org.greenrobot.greendao.converter.PropertyConverter

/**
 * greenDAO converter that keeps PowerLeft.familyPower as JSON text.
 */
class FamilyPowerConverter : PropertyConverter<FamilyPowerEntrance, String> {
    override fun convertToDatabaseValue(entityProperty: FamilyPowerEntrance?): String? = JsonUtils.toJson(entityProperty)

    override fun convertToEntityProperty(databaseValue: String?): FamilyPowerEntrance? =
        JsonUtils.fromJson(databaseValue, FamilyPowerEntrance::class.java)
}
