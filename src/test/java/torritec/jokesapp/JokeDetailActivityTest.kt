/*
 * Drives JokeDetailActivity with a two-joke category. Previous and next must step through the
 * jokes and stop at both ends, and each step must use one of the two fonts FontUtils picks from. A
 * granted share must open a chooser whose intent carries an image stream and the store link.
 */
package torritec.jokesapp

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import torritec.jokesapp.models.Category
import torritec.jokesapp.models.Joke
import torritec.jokesapp.ui.JokeDetailActivity

@RunWith(RobolectricTestRunner::class)
class JokeDetailActivityTest {

    private fun start(): JokeDetailActivity {
        // Starts the test server before API_URL is read. No background image is served, so it
        // fails and the buttons come on.
        TestServer.serve("/apps/jokes/img/1.png", null)
        val category = Category("Food", "", mutableListOf(Joke("first"), Joke("second")))
        // The intent carries the category to the activity.
        val intent = JokeDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), category)
        // setup takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(JokeDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun nextAndPreviousWalkTheJokesAndStopAtTheEnds() {
        val detail = start()
        val jokeText = detail.findViewById<TextView>(R.id.jokeTextView)
        // Loads the same two fonts FontUtils picks from, so every step can be checked against
        // them.
        val fonts = listOf(R.font.dejavu_serif, R.font.dejavu_sans_mono).map { ResourcesCompat.getFont(detail, it) }
        // Waits for the button to be enabled, clicks it, checks the font and returns the joke text
        // that is now shown.
        fun click(buttonId: Int): String {
            val button = detail.findViewById<View>(buttonId)
            waitUntil { button.isEnabled }
            button.performClick()
            assertTrue(jokeText.typeface in fonts)
            return jokeText.text.toString()
        }
        assertEquals("first", jokeText.text.toString())
        // Previous on the first joke leaves it in place.
        assertEquals("first", click(R.id.previousBt))
        assertEquals("second", click(R.id.nextBt))
        // Next on the last joke stays on "second".
        assertEquals("second", click(R.id.nextBt))
        assertEquals("first", click(R.id.previousBt))
    }

    @Test
    fun grantedShareSendsTheJokeImageAndTheStoreLink() {
        val detail = start()
        val share = detail.findViewById<View>(R.id.shareBt)
        waitUntil { share.isEnabled }
        share.performClick()
        answerStoragePermission(detail, true)
        // answerStoragePermission already took DexterActivity's intent off the queue, so the next
        // started activity is the chooser.
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals("https://play.google.com/store/apps/details?id=torritec.jokesapp", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
