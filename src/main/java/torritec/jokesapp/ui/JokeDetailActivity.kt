/*
 * Shows the jokes of one Category one at a time over a random background image, with previous,
 * next and share buttons and ads from the base activity. getCallingIntent packs the category into
 * the Intent that onCreate unpacks. Each navigation tap moves currentCount, then
 * checkInterstitialConst either calls showInterstitial or goes to showNextScreen, which redraws
 * the joke through fillJoke. Sharing first obtains the storage permission through Dexter, then
 * draws jokeView into a bitmap and sends it as a JPEG stored in MediaStore.
 */
package torritec.jokesapp.ui

import android.Manifest
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.reticode.framework.ads.AdsHelper
import com.reticode.framework.ui.InterstitialBannerActivity
import com.reticode.framework.utils.SnackbarHelper
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_joke_detail.*

import torritec.jokesapp.R
import torritec.jokesapp.models.Category
import torritec.jokesapp.net.ApiClientEndpointsService
import torritec.jokesapp.utils.FontUtils

class JokeDetailActivity : InterstitialBannerActivity() {

    /**
     * These overrides give the base activity its ad settings from AdsHelper, using this screen's
     * own config keys for unit ids and the interstitial switch.
     */
    override fun getChildDirectedInterstitial(): Boolean = AdsHelper.isChildDirected(this)

    override fun getInterstitialUnitId(): Array<String> = AdsHelper.getAdUnitId(this, "jokeDetailInterstitialId", false)

    override fun isInterstitialActivated(): Boolean = AdsHelper.showInterstitial(this, "showJokeDetailInterstitial")

    override fun getBannerUnitId(): Array<String> = AdsHelper.getAdUnitId(this, "jokeDetailBannerId", false)

    override fun getChildDirectedBanner(): Boolean = AdsHelper.isChildDirected(this)

    /**
     * Set from the Intent extra in onCreate, because reading a lateinit property before it is
     * assigned throws.
     */
    lateinit protected var category : Category
    /**
     * Index into category.jokes of the joke on screen; the button handlers keep it within
     * 0..jokes.size-1.
     */
    private var currentCount = 0
    private var adCounter = 0

    companion object {
        const val CATEGORY_KEY = "category_key"

        /**
         * Builds the Intent that opens this screen, with the category as a Parcelable extra under
         * CATEGORY_KEY, which onCreate reads back.
         */
        fun getCallingIntent(context: Context, category: Category): Intent {
            return Intent(context, JokeDetailActivity::class.java).apply {
                putExtra(CATEGORY_KEY, category)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails when the extra is absent, so this screen must be started with an Intent
        // from getCallingIntent.
        category = intent.getParcelableExtra(CATEGORY_KEY) as Category
        adCounter = AdsHelper.getInterstitialConst(this, "jokeDetailInterstitialConst") + 1
        title = category.title
        fillJoke()
        previousBt.isEnabled = false
        // The index changes here, but the new joke only appears once checkInterstitialConst
        // reaches showNextScreen; the index is lowered only while it is above zero.
        previousBt.setOnClickListener {
            nextBt.isEnabled = true
            if (currentCount > 0) {
                currentCount--
                if (currentCount == 0) previousBt.isEnabled = false
            }
            checkInterstitialConst()
        }
        // The index stops at the last position, for example 4 when there are 5 jokes, and the next
        // button is turned off there.
        nextBt.setOnClickListener {
            previousBt.isEnabled = true
            if (currentCount < category.jokes.size -1) {
                currentCount++
                if (currentCount == category.jokes.size -1) nextBt.isEnabled = false
            }
            checkInterstitialConst()
        }
        shareBt.setOnClickListener {
            checkWriteStoragePermission()
        }
    }

    /**
     * All three buttons are disabled before the index is read and are enabled again only by the
     * Picasso callback in loadRandomBackground. This keeps currentCount from changing while the
     * image loads. The font comes from FontUtils.getFont.
     */
    private fun fillJoke() {
        nextBt.isEnabled = false
        previousBt.isEnabled = false
        shareBt.isEnabled = false
        val joke = category.jokes[currentCount]
        jokeTextView.text = joke.text
        loadRandomBackground()
        val font: Typeface? = ResourcesCompat.getFont(this, FontUtils.getFont())
        jokeTextView.typeface = font
    }

    // Buttons stay disabled until the background image has loaded or failed
    private fun loadRandomBackground(){
        // Picks a number in 1..20 for the image path; for example, 7 loads API_URL followed by
        // /apps/jokes/img/7.png.
        val rand = (1..20).shuffled().first()
        Picasso.with(this)
                .load("${ApiClientEndpointsService.API_URL}/apps/jokes/img/$rand.png")
                .into(backgroundImageView, object : Callback {
                    override fun onSuccess() { nextBt.isEnabled = true; previousBt.isEnabled = true; shareBt.isEnabled = true }
                    override fun onError() { nextBt.isEnabled = true; previousBt.isEnabled = true; shareBt.isEnabled = true }
                })
    }

    /**
     * Inserts a new MediaStore image entry, writes the bitmap into it as a JPEG at quality 100,
     * and shares the entry's URI through a chooser together with a Play Store link built from
     * packageName. Any exception, including a null URI or stream hitting the !! operator, is
     * caught and shown as an error snackbar.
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
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${packageName}")
            startActivity(Intent.createChooser(share, getString(R.string.share)))
        } catch (e: Exception) {
            SnackbarHelper.showErrorMessage(this, R.string.joke_share_error)
            e.printStackTrace()
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through Dexter. When it is granted, jokeView is captured and
     * shared. When it is denied, a snackbar appears whose action runs this check again.
     */
    private fun checkWriteStoragePermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        shareImage(loadBitmapFromView(jokeView))
                    }
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        showPermissionsSnackbar()
                    }

                    // The rationale case goes on with the request at once, with no explanation
                    // shown.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()
    }

    private fun showPermissionsSnackbar() {
        Snackbar.make(findViewById(android.R.id.content),
                R.string.write_external_storage_mandatory,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        checkWriteStoragePermission()
                    }
                })
                .show()
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, painting its background
     * drawable, or white when it has none, underneath. Returns null when creation fails, for
     * example when the view has zero width or height.
     */
    protected fun loadBitmapFromView(v: View): Bitmap? {
        try {
            val b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            val bgDrawable = v.background
            if (bgDrawable != null) bgDrawable.draw(c)
            else c.drawColor(Color.WHITE)
            v.draw(c)
            return b
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Takes a constant of 3 as an example: onCreate sets adCounter to 4, so the taps see 4, 5 and
     * 6, and only the third tap (6 % 3 == 0) shows an interstitial. After that, every third tap
     * does the same, and every other tap goes straight to showNextScreen.
     */
    private fun checkInterstitialConst() {
        if (adCounter % AdsHelper.getInterstitialConst(this, "jokeDetailInterstitialConst") == 0) showInterstitial()
        else showNextScreen()
        adCounter++
    }

    /**
     * Calls initInterstitial only when AdsHelper.showAds allows ads, then redraws the joke at
     * currentCount.
     */
    override fun showNextScreen() {
        if (AdsHelper.showAds(this)) initInterstitial()
        fillJoke()
    }

    override fun getActivityLayoutResourceId(): Int {
        return R.layout.activity_joke_detail
    }

    override fun getScreenName(): String {
        return "JokeDetailScreen"
    }

    override fun hasBackToolbarButton(): Boolean {
        return true
    }

}
