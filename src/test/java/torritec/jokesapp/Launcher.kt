package torritec.jokesapp

import android.app.Activity
import android.os.Looper
import android.view.View

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as its host would: the manifest's launcher activity, then prints what the screen
 * and any dialog on it show. Run with -Dtest=Launcher; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen ${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("Dialog: ${texts(it.window!!.decorView)}") }
    }

    private fun texts(view: View) = shownTexts(view).filter { it.isNotEmpty() }
}
