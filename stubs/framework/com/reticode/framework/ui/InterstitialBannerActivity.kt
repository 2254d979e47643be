// Replaces the unpublished com.reticode.framework: a stand-in for its ad screens. No ad network is
// reached, so no banner shows and no interstitial loads.
package com.reticode.framework.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

abstract class InterstitialBannerActivity : AppCompatActivity() {

    abstract fun getActivityLayoutResourceId(): Int

    abstract fun getScreenName(): String

    abstract fun hasBackToolbarButton(): Boolean

    abstract fun getChildDirectedInterstitial(): Boolean

    abstract fun getInterstitialUnitId(): Array<String>

    abstract fun isInterstitialActivated(): Boolean

    abstract fun getBannerUnitId(): Array<String>

    abstract fun getChildDirectedBanner(): Boolean

    /**
     * Runs once the interstitial is closed, or at once when none shows.
     */
    abstract fun showNextScreen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityLayoutResourceId())
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackToolbarButton())
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Loads nothing: there is no ad network.
     */
    fun initInterstitial() {
    }

    /**
     * No interstitial has loaded, so the next screen shows at once.
     */
    fun showInterstitial() {
        showNextScreen()
    }

    /**
     * Counts its calls, and on the RATE_DIALOG_CALLS-th asks once to rate the app.
     */
    fun showRateDialogIfNeeded() {
        val preferences = getSharedPreferences(RATE_PREFERENCES, Context.MODE_PRIVATE)
        val calls = preferences.getInt(CALLS_KEY, 0) + 1
        preferences.edit().putInt(CALLS_KEY, calls).apply()
        if (calls != RATE_DIALOG_CALLS) return
        AlertDialog.Builder(this)
                .setMessage("Do you like this app? Rate it")
                .setPositiveButton("Yes") { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
                .setNegativeButton("No", null)
                .show()
    }

    companion object {
        private const val RATE_PREFERENCES = "rate_dialog"
        private const val CALLS_KEY = "calls"
        private const val RATE_DIALOG_CALLS = 3
    }
}
