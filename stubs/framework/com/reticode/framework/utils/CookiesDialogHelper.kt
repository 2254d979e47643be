// Replaces the unpublished com.reticode.framework: a stand-in for its privacy consent service.
package com.reticode.framework.utils

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AlertDialog

/**
 * Asks once for consent to the privacy policy at url; url2 is not read. Once accepted, later
 * starts call the callback at once, without the dialog.
 */
object CookiesDialogHelper {

    private const val PREFERENCES = "privacy_policy"
    private const val ACCEPTED_KEY = "accepted"

    fun showGDPRDialog(activity: Activity, url: String, url2: String, callback: GDPRDialogCallback) {
        val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (preferences.getBoolean(ACCEPTED_KEY, false)) {
            callback.onPrivacyPolicyAccepted()
            return
        }
        AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("To go on, accept the privacy policy at $url")
                .setCancelable(false)
                .setPositiveButton("Accept") { _, _ ->
                    preferences.edit().putBoolean(ACCEPTED_KEY, true).apply()
                    callback.onPrivacyPolicyAccepted()
                }
                .show()
    }

    interface GDPRDialogCallback {
        fun onPrivacyPolicyAccepted()
    }
}
