/*
 * Carries a joke category as a Parcelable so it can travel in Intent extras: a title, an image
 * string and a mutable joke list. writeToParcel writes the title, the image, the joke count and
 * then each joke. createFromParcel reads them back in that same order.
 */
package torritec.jokesapp.models

import android.os.Parcel
import android.os.Parcelable

class Category(var title: String = "", var image: String = "", var jokes : MutableList<Joke> = ArrayList<Joke>()) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(image)
        dest.writeInt(jokes.size)
        jokes.forEach{joke -> joke.writeToParcel(dest, 0)}
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            val title = parcel.readString()!!
            val image = parcel.readString()!!
            val jokesSize = parcel.readInt()
            val jokesList = mutableListOf<Joke>()
            // A count of zero gives the empty range 0..-1, so no jokes are read.
            for (i in 0..jokesSize - 1) jokesList.add(Joke.createFromParcel(parcel))
            return Category(title, image, jokesList)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

}
