// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.ads

import android.content.Context

import com.google.gson.Gson
import com.reticode.framework.ads.models.AdParams

/**
 * Keeps the ad parameters in SharedPreferences. Before any are saved there are no ads.
 */
object AdsHelper {

    private const val PREFERENCES = "ads_params"
    private const val PARAMS_KEY = "params"
    // Callers divide by the constant, so the default is positive.
    private const val DEFAULT_INTERSTITIAL_CONST = 3

    fun saveAdsParams(context: Context, params: AdParams) {
        preferences(context).edit().putString(PARAMS_KEY, Gson().toJson(params)).apply()
    }

    fun showAds(context: Context) = params(context).showAds

    fun isChildDirected(context: Context) = params(context).childDirected

    fun showInterstitial(context: Context, key: String) = params(context).interstitials[key] ?: false

    fun getInterstitialConst(context: Context, key: String) =
            params(context).interstitialConsts[key] ?: DEFAULT_INTERSTITIAL_CONST

    /**
     * The flag is not read by this replacement.
     */
    fun getAdUnitId(context: Context, key: String, flag: Boolean): Array<String> =
            params(context).adUnitIds[key]?.toTypedArray() ?: arrayOf("", "")

    private fun params(context: Context): AdParams =
            preferences(context).getString(PARAMS_KEY, null)?.let { Gson().fromJson(it, AdParams::class.java) } ?: AdParams()

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
