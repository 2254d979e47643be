/*
 * Tests the splash flow. Once the consent dialog is accepted, the enter button appears enabled and
 * opens MainActivity. When the served ad params switch the splash interstitial on, the splash
 * stays open for five seconds before finishing. When the ad-params request fails, it finishes at
 * once.
 */
package torritec.jokesapp

import android.content.DialogInterface
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AlertDialog

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import torritec.jokesapp.ui.MainActivity
import torritec.jokesapp.ui.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * The steps both tests share: accept the consent dialog, wait for the enter button, click it
     * and check that MainActivity was started.
     */
    private fun acceptConsentAndEnter(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val enter = splash.findViewById<View>(R.id.enterBt)
        // The enter button stays hidden until consent is accepted.
        assertFalse(enter.isShown)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the button to be shown once the splash is ready after consent.
        waitUntil { enter.isShown }
        assertTrue(enter.isEnabled)
        enter.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        return splash
    }

    @Test
    fun savedInterstitialSwitchKeepsTheSplashFiveSeconds() {
        // showSplashInterstitial is true, which switches the delayed finish on.
        TestServer.serve("/apps/jokes/android_ads.json", """{"showAds": true, "interstitials": {"showSplashInterstitial": true}}""")
        val splash = acceptConsentAndEnter()
        // The splash is still open right after entering.
        assertFalse(splash.isFinishing)
        // Moves the main looper's clock forward five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun failingServerStillLeadsOnAndFinishesAtOnce() {
        // A 500 for the ad params still leads on to MainActivity.
        TestServer.serve("/apps/jokes/android_ads.json", null)
        assertTrue(acceptConsentAndEnter().isFinishing)
    }
}
