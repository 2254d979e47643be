/*
 * Holds the text of one joke as a Parcelable of a single string. Category writes and reads its
 * jokes one after another through these two methods.
 */
package torritec.jokesapp.models

import android.os.Parcel
import android.os.Parcelable

class Joke(var text: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
    }

    companion object CREATOR: Parcelable.Creator<Joke> {
        override fun createFromParcel(parcel: Parcel): Joke {
            val text = parcel.readString()!!
            return Joke(text)
        }

        override fun newArray(size: Int): Array<Joke?> {
            return arrayOfNulls(size)
        }
    }
}
