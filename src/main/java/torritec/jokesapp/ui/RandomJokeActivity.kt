/*
 * Shows a screen that flips rapidly through jokes until the user taps to freeze one, then lets
 * them share the frozen joke as an image. onCreate builds the presenter on an interactor that uses
 * a job executor and the UI thread, and the presenter answers through showJokes or showError.
 * showJokes stores the list and starts the randomizer. The timer and timerRunning fields are
 * shared by startRandomizer, stopRandomizer and onDestroy. Sharing first checks the storage
 * permission, then renders jokeView into a bitmap, writes it to the media store and opens a share
 * chooser.
 */
package torritec.jokesapp.ui

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.reticode.framework.ads.AdsHelper
import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread
import com.reticode.framework.ui.InterstitialBannerActivity
import com.reticode.framework.utils.SnackbarHelper
import com.squareup.picasso.Picasso

import java.util.Timer

import kotlin.concurrent.timer

import kotlinx.android.synthetic.main.activity_random_joke.*

import torritec.jokesapp.R
import torritec.jokesapp.interactors.GetRandomJokesInteractorImpl
import torritec.jokesapp.models.Joke
import torritec.jokesapp.net.ApiClientEndpointsService
import torritec.jokesapp.ui.presenters.RandomJokePresenter
import torritec.jokesapp.ui.views.RandomJokeView
import torritec.jokesapp.utils.FontUtils

class RandomJokeActivity : InterstitialBannerActivity(),
    RandomJokeView {

    override fun getChildDirectedInterstitial(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    override fun getInterstitialUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, "randomJokesInterstitialId", false)
    }

    override fun isInterstitialActivated(): Boolean {
        return AdsHelper.showInterstitial(this, "showRandomJokesInterstitial")
    }

    override fun getBannerUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, "randomJokeBannerId", false)
    }

    override fun getChildDirectedBanner(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    override fun getActivityLayoutResourceId() = R.layout.activity_random_joke

    override fun getScreenName() = "RandomJokeScreen"

    override fun hasBackToolbarButton() = true

    /**
     * Assigned in onCreate, and initUi calls getJokes on it, so it must be set before the base
     * class calls initUi.
     */
    private lateinit var presenter: RandomJokePresenter

    /**
     * Holds the only live timer; startRandomizer cancels any previous one before replacing it, so
     * at most one ticks at a time.
     */
    private var timer: Timer? = null

    /**
     * Decides whether a tap on the button or the joke stops the cycling or starts it again.
     */
    private var timerRunning = false

    override fun initUi() {
        // The jokes come back later through showJokes, which starts the cycling.
        presenter.getJokes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jobExecutor = JobExecutor.getInstance()
        val uiThread = UIThread.getInstance()
        val getRandomJokesInteractor = GetRandomJokesInteractorImpl(jobExecutor, uiThread)
        presenter = RandomJokePresenter(getRandomJokesInteractor)
        presenter.attachView(this)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.how_to_random)
        builder.setMessage(R.string.how_to_random_exp)
        builder.setCancelable(true)
        // The OK button has no listener, so pressing it only closes the dialog.
        builder.setPositiveButton(R.string.ok, null)
        val alertDialog = builder.create()
        alertDialog.show()
        // Both the button and the joke itself toggle the randomizer.
        randomBt.setOnClickListener {
            randomJoke()
        }
        jokeView.setOnClickListener {
            randomJoke()
        }
    }

    private fun randomJoke() {
        // For example, a first tap while cycling freezes the joke on screen, and a second tap
        // starts cycling again.
        if (timerRunning) {
            stopRandomizer()
        } else {
            startRandomizer()
        }
    }

    override fun onBackPressed() {
        // Back goes to the base class's showInterstitial instead of the default finish.
        showInterstitial()
    }

    override fun showNextScreen() {
        try {
            // An exception from finish is logged instead of crashing the app.
            finish()
        } catch (e: Exception) {
            Log.e("RandomJokeActivity", "error on finish", e)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_random_joke_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item != null) {
            // Only the share action is handled here; any other item, or a null item, goes to the
            // superclass.
            when (item.itemId) {
                R.id.share_action -> {
                    shareJoke()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Starts empty, so any tick that runs before showJokes shows the error instead of a joke.
     */
    private var jokes: List<Joke> = emptyList()

    override fun showJokes(jokes: MutableList<Joke>) {
        // The list replaces the previous one, and the cycling restarts at once, canceling any
        // running timer.
        this.jokes = jokes
        startRandomizer()
    }

    private fun shareJoke() = checkWriteStoragePermission()

    override fun showError(errorResourceId: Int) {
        SnackbarHelper.showErrorMessage(this, errorResourceId)
    }

    override fun getViewContext(): Context {
        return this
    }

    companion object {

        fun getCallingIntent(context: Context): Intent {
            return Intent(context, RandomJokeActivity::class.java)
        }
    }

    private fun startRandomizer() {
        // Each start loads a new background and sets the button to the stop prompt.
        loadRandomBackground()
        timerRunning = true
        randomBt.text = getString(R.string.now)
        timer?.cancel()
        // Cycles through random jokes every 50 ms until stopped
        timer = timer("timer", false, 0, 50) {
            // The timer runs on its own non-daemon thread with no initial delay, so view changes
            // are posted to the UI thread. Each tick picks a joke uniformly at random, so the same
            // joke can come up twice in a row. The font from FontUtils is fetched again on every
            // tick.
            runOnUiThread {
                if (jokes.isNotEmpty()) {
                    jokeTextView.text = jokes.random().text
                    val customFont = ResourcesCompat.getFont(this@RandomJokeActivity, FontUtils.getFont())
                    jokeTextView.typeface = customFont
                } else {
                    showError(R.string.error)
                }
            }
        }
    }

    private fun stopRandomizer() {
        // The last joke and font stay on screen, and that frozen view is what sharing captures.
        timerRunning = false
        timer?.cancel()
        randomBt.text = getString(R.string.another_joke)
    }

    /**
     * The timer's thread would otherwise go on ticking after the screen closes, and jokes that
     * arrive later would start a new one.
     */
    override fun onDestroy() {
        presenter.detachView()
        timer?.cancel()
        super.onDestroy()
    }

    private fun loadRandomBackground() {
        Picasso.with(this)
            .load("${ApiClientEndpointsService.API_URL}/apps/jokes/img/${(1..20).shuffled().first()}.png")
            .into(backgroundImageView)
    }

    /**
     * Creates a new media store entry typed as JPEG and writes the bitmap to it at quality 100. It
     * then shares that URI together with a link to the app's store page. A null bitmap skips the
     * compression but still shares the entry. Any exception, including a null URI or stream
     * hitting !!, shows the share error message.
     */
    fun shareImage(bitmap: Bitmap?) {
        showRateDialogIfNeeded()
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/jpeg"
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "title")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            val outstream = contentResolver.openOutputStream(uri!!)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outstream)
            outstream!!.close()
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            startActivity(Intent.createChooser(share, getString(R.string.share)))
        } catch (e: java.lang.Exception) {
            SnackbarHelper.showErrorMessage(this, R.string.joke_share_error)
            e.printStackTrace()
        }
    }

    private fun checkWriteStoragePermission() {
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                // On grant, the current jokeView is captured and shared; on denial, a snackbar is
                // shown.
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    shareImage(loadBitmapFromView(jokeView))
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    showPermissionsSnackbar()
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                    // The request continues without showing any explanation of its own.
                    token.continuePermissionRequest()
                }

            }).check()
    }

    private fun showPermissionsSnackbar() {
        Snackbar.make(
            findViewById(android.R.id.content),
            R.string.write_external_storage_mandatory,
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.settings) {
                // The snackbar action runs the same permission check again.
                checkWriteStoragePermission()
            }
            .show()
    }

    /**
     * Draws the view's background, or white if it has none, and then the view on top, at the
     * view's current size. A view that has not been laid out has width or height 0, which makes
     * createBitmap throw; the catch then returns null.
     */
    protected fun loadBitmapFromView(view: View): Bitmap? {
        return try {
            val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(returnedBitmap)
            val bgDrawable = view.background
            if (bgDrawable != null)
                bgDrawable.draw(canvas)
            else
                canvas.drawColor(Color.WHITE)
            view.draw(canvas)
            returnedBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }

    }
}
