// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.utils

import android.app.Activity

import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    fun showErrorMessage(activity: Activity, messageResourceId: Int) {
        Snackbar.make(activity.findViewById(android.R.id.content), messageResourceId, Snackbar.LENGTH_LONG).show()
    }
}
