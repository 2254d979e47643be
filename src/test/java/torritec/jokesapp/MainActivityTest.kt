/*
 * Runs MainActivity against the test server. One test serves two categories that share a 40×20 red
 * PNG and then checks the rows, the circular crop, the long-press toast and the detail screen a
 * tap opens. The other test answers getJokes with a 500 and checks that the error shows and the
 * progress view is hidden.
 */
package torritec.jokesapp

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import okhttp3.mockwebserver.MockResponse
import okio.Buffer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

import torritec.jokesapp.models.Category
import torritec.jokesapp.net.ApiClientEndpointsService
import torritec.jokesapp.ui.JokeDetailActivity
import torritec.jokesapp.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsARoundImagedRowPerCategoryAndOpensTheTappedOne() {
        val image = Buffer()
        // 40×20 red, so the circular crop comes out 20 pixels wide.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        // Set directly on responses because the body is binary, and serve takes only a String.
        TestServer.responses["/apps/jokes/img/1.png"] = MockResponse().setBody(image)
        // Built from API_URL so that the image request also reaches the test server.
        val imageUrl = "${ApiClientEndpointsService.API_URL}/apps/jokes/img/1.png"
        // Animals has no jokes and Food has one, so the opened category can be told apart by its
        // joke.
        TestServer.serve("/apps/jokes/getJokes.php", """[{"title": "Animals", "image": "$imageUrl", "jokes": []},
            {"title": "Food", "image": "$imageUrl", "jokes": [{"text": "An impasta"}]}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<ListView>(R.id.categoriesListView)
        // Returns once both rows are laid out, which means the load has finished.
        waitUntil { list.childCount == 2 }
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressView).visibility)
        // Index 1 is Food, the second category in the served order.
        val row = list.getChildAt(1)
        assertEquals("Food", row.findViewById<TextView>(R.id.categoryName).text)

        val imageView = row.findViewById<ImageView>(R.id.categoryImage)
        // Picasso loads the image asynchronously, so the test waits until a bitmap is set.
        waitUntil { imageView.drawable is BitmapDrawable }
        val circle = (imageView.drawable as BitmapDrawable).bitmap
        // min(40, 20) = 20.
        assertEquals(20, circle.width)
        // The corner at (0, 0) lies outside the circle of radius 10, so it is transparent.
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0))
        // The centre at (10, 10) takes the red source pixel.
        assertEquals(Color.RED, circle.getPixel(10, 10))

        row.findViewById<View>(R.id.categoryLayout).performLongClick()
        assertEquals("Food", ShadowToast.getTextOfLatestToast())
        row.findViewById<View>(R.id.categoryLayout).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(JokeDetailActivity::class.java.name, opened.component!!.className)
        // The extra carries the whole category, jokes included.
        assertEquals("An impasta", opened.getParcelableExtra<Category>(JokeDetailActivity.CATEGORY_KEY)!!.jokes[0].text)
    }

    @Test
    fun serverErrorHidesTheProgressAndShowsTheError() {
        // A 500 is not successful, so runOnJobExecutor calls onError rather than onComplete.
        TestServer.serve("/apps/jokes/getJokes.php", null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The error string has to appear among the texts that are visible on screen.
        waitUntil { showsText(main, R.string.error) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressView).visibility)
    }
}
