package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.MutableLiveData

// Publishes the failure's message, which may be null, to the given error LiveData.
internal fun showErrorMessage(errorMessage: MutableLiveData<String>, error: Throwable) {
    // LiveData's value setter must run on the main thread, otherwise it throws.
    errorMessage.value = error.message
}
