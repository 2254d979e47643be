/*
 * Runs the launch screen: it shows a loading state, creates the notification channel and asks for
 * privacy consent. Only after consent does the presenter fetch the ad parameters.
 * admobParamsLoaded sets paramsLoaded, enables and reveals the enter button, and may preload the
 * interstitial. Until then isInterstitialActivated returns false. Tapping enter either shows the
 * interstitial or goes straight to showNextScreen, which opens MainActivity and finishes this
 * screen.
 */
package torritec.jokesapp.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.reticode.framework.ads.AdsHelper
import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread
import com.reticode.framework.ui.InterstitialBannerActivity
import com.reticode.framework.utils.CookiesDialogHelper
import com.reticode.framework.utils.SnackbarHelper
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_splash.*

import torritec.jokesapp.R
import torritec.jokesapp.interactors.GetAdmobParamsInteractorImpl
import torritec.jokesapp.ui.presenters.SplashPresenter
import torritec.jokesapp.ui.views.SplashView

class SplashActivity : InterstitialBannerActivity(), SplashView {

    override fun getChildDirectedBanner(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    override fun getChildDirectedInterstitial(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    override fun getBannerUnitId() = arrayOf("","")

    override fun getInterstitialUnitId() = AdsHelper.getAdUnitId(this,"splashInterstitialId", false)

    /**
     * Guards isInterstitialActivated, so AdsHelper is not asked before the ad parameters have
     * arrived.
     */
    private var paramsLoaded = false

    override fun isInterstitialActivated(): Boolean {
        return if (paramsLoaded) {
            AdsHelper.showInterstitial(this, "showSplashInterstitial")
        } else {
            false
        }
    }

    private lateinit var presenter: SplashPresenter

    /**
     * All setup happens in onCreate instead.
     */
    override fun initUi() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the enter button behind the loading layout until admobParamsLoaded reveals it.
        showLoading()
        registerForFCM()
        Picasso.with(this).load(R.drawable.screen).into(splashImage)
        val jobExecutor = JobExecutor.getInstance()
        val uiThread = UIThread.getInstance()
        val getAdmobParamsInteractor = GetAdmobParamsInteractorImpl(jobExecutor, uiThread)
        presenter = SplashPresenter(getAdmobParamsInteractor)
        presenter.attachView(this)
        enterBt.setOnClickListener {
            if (AdsHelper.showInterstitial(this, "showSplashInterstitial")) {
                showInterstitial()
            } else {
                //show next screen if interstitial is not displaying
                showNextScreen()
            }

        }
        // The button is disabled as well as hidden; only admobParamsLoaded enables it.
        enterBt.isEnabled = false
        // Only acceptance is handled here, so the ad parameters are requested only after the user
        // accepts.
        CookiesDialogHelper.showGDPRDialog(this,
                "https://content-host.example/privacypolicy/jokes/getPrivacyDialogText.php",
                "https://content-host.example/privacypolicy/jokes/getPrivacyDialog2Text.php",
                object : CookiesDialogHelper.GDPRDialogCallback {
                    override fun onPrivacyPolicyAccepted() {
                        presenter.getAdmobParams()
                    }
                })
    }

    private fun showLoading() {
        enterBt.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        enterBt.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
    }

    override fun admobParamsLoaded() {
        enterBt.isEnabled = true
        // Set before isInterstitialActivated is called, otherwise that check would return false
        // and skip initInterstitial.
        paramsLoaded = true
        if (isInterstitialActivated()) {
            initInterstitial()
        }
        hideLoading()
    }

    override fun showError(errorResourceId: Int) {
        SnackbarHelper.showErrorMessage(this, errorResourceId)
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun showNextScreen() {
        // MainActivity starts first. When ads and the splash interstitial are both enabled, finish
        // is delayed by 5000 ms; otherwise it happens at once.
        startActivity(MainActivity.getCallingIntent(this))
        if (AdsHelper.showAds(this) && AdsHelper.showInterstitial(this, "showSplashInterstitial")) {
            Handler().postDelayed({
                finish()
            }, 5000)
        } else {
            finish()
        }
    }

    override fun getActivityLayoutResourceId() = R.layout.activity_splash

    override fun getScreenName() = "SplashScreen"

    override fun hasBackToolbarButton() = false

    private fun registerForFCM(){
        // [START Create channel]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_remote_notification_channel_id)
            val channelName = getString(R.string.default_remote_notification_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // [END Create channel]
    }
}
