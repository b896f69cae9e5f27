package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.table.RecordImage

/** a record image finished uploading */
class UploadImageFinishEvent(val recordImage: RecordImage)
