/*
 * Writes two categories into one Parcel and reads them back in order. The first must return its
 * title, image and joke texts, and the second must still read correctly, which shows that each
 * read stops at the end of its own data.
 */
package torritec.jokesapp

import android.os.Parcel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import torritec.jokesapp.models.Category
import torritec.jokesapp.models.Joke

@RunWith(RobolectricTestRunner::class)
class CategoryTest {

    @Test
    fun parcelRoundTripKeepsTheJokes() {
        val parcel = Parcel.obtain()
        Category("Food", "food.png", mutableListOf(Joke("first"), Joke("second"))).writeToParcel(parcel, 0)
        // Built without a jokes list, so the list argument is optional.
        Category("Empty", "empty.png").writeToParcel(parcel, 0)
        // Rewinds the parcel so the reads start at the first category.
        parcel.setDataPosition(0)
        val category = Category.createFromParcel(parcel)
        assertEquals("Food", category.title)
        assertEquals("food.png", category.image)
        assertEquals(listOf("first", "second"), category.jokes.map { it.text })
        // Reads correctly only if the first createFromParcel consumed exactly the first category's
        // bytes.
        assertEquals("Empty", Category.createFromParcel(parcel).title)
    }
}
