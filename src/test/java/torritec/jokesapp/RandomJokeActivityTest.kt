/*
 * Tests RandomJokeActivity's cycling of served jokes. It shows one of them while the button reads
 * now, a click stops the cycle and relabels the button, and another click starts it again. Neither
 * stopping nor closing the screen may leave ticks that change the text. It also checks that jokes
 * arriving after back start no timer, and that a failed load shows the error while a denied share
 * asks for the write-storage permission.
 */
package torritec.jokesapp

import android.os.Looper
import android.widget.Button
import android.widget.TextView

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import torritec.jokesapp.ui.RandomJokeActivity

@RunWith(RobolectricTestRunner::class)
class RandomJokeActivityTest {

    /**
     * Ticks posted before the stop run first; none may change the marked text after.
     */
    private fun assertNoMoreTicks(jokeText: TextView, mark: String) {
        // Gives any tick posted before the stop time to reach the looper, and idle runs it.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        // The mark shows whether a later tick overwrites the text.
        jokeText.text = mark
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mark, jokeText.text)
    }

    @Test
    fun showsServedJokesUntilStoppedAndStartsAgain() {
        TestServer.serve("/apps/jokes/getRandomJokes.php", """[{"text": "first"}, {"text": "second"}]""")
        // The controller is kept so the test can drive the lifecycle down to destroy later.
        val controller = Robolectric.buildActivity(RandomJokeActivity::class.java).setup()
        val random = controller.get()
        val jokeText = random.findViewById<TextView>(R.id.jokeTextView)
        val button = random.findViewById<Button>(R.id.randomBt)
        // Either served joke may come first, so both are accepted.
        waitUntil { jokeText.text in listOf("first", "second") }
        assertEquals(random.getString(R.string.now), button.text)

        // A click while cycling stops the cycle and relabels the button another_joke.
        button.performClick()
        assertEquals(random.getString(R.string.another_joke), button.text)
        assertNoMoreTicks(jokeText, "stopped")

        // A second click starts the cycle again and the label returns to now.
        button.performClick()
        assertEquals(random.getString(R.string.now), button.text)
        waitUntil { jokeText.text in listOf("first", "second") }

        // Back while cycling: the closed screen gets no more ticks.
        random.onBackPressed()
        assertTrue(random.isFinishing)
        // Takes the finishing screen through pause, stop and destroy, as the host would after
        // finish.
        controller.pause().stop().destroy()
        assertNoMoreTicks(jokeText, "closed")
    }

    @Test
    fun jokesArrivingAfterBackStartNoTimer() {
        // The headers are delayed by one second, so the jokes arrive only after the screen is
        // closed.
        TestServer.responses["/apps/jokes/getRandomJokes.php"] =
                MockResponse().setBody("""[{"text": "late"}]""").setHeadersDelay(1, TimeUnit.SECONDS)
        val controller = Robolectric.buildActivity(RandomJokeActivity::class.java).setup()
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        // Waits past the delay, and idle then delivers the late response.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        // A timer started by that response would tick in this window.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // The text stays empty, so the late jokes were not shown and no timer ran.
        assertEquals("", controller.get().findViewById<TextView>(R.id.jokeTextView).text.toString())
    }

    @Test
    fun failedLoadShowsTheErrorAndDeniedShareAsksForThePermission() {
        TestServer.serve("/apps/jokes/getRandomJokes.php", null)
        val random = Robolectric.buildActivity(RandomJokeActivity::class.java).setup().get()
        waitUntil { showsText(random, R.string.error) }
        // Share opened from the menu, which starts the permission check.
        shadowOf(random).clickMenuItem(R.id.share_action)
        // Denying the request leads to the message saying the permission is mandatory.
        answerStoragePermission(random, false)
        waitUntil { showsText(random, R.string.write_external_storage_mandatory) }
    }
}
