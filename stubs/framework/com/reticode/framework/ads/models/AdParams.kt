// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.ads.models

/**
 * What the server's android_ads.json holds; Gson fills it by field name. The maps are keyed by
 * the names that the activities pass, such as splashInterstitialId, showSplashInterstitial and
 * jokeDetailInterstitialConst.
 */
class AdParams(var showAds: Boolean = false,
               var childDirected: Boolean = false,
               var adUnitIds: Map<String, List<String>> = emptyMap(),
               var interstitials: Map<String, Boolean> = emptyMap(),
               var interstitialConsts: Map<String, Int> = emptyMap())
