/*
 * A Picasso Transformation that crops the source to a centred square and paints that square
 * through a clamped BitmapShader as a circle on a new ARGB_8888 bitmap. key names the result in
 * Picasso's cache.
 */
package torritec.jokesapp.utils.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Crops the bitmap to the largest centred circle.
 */
class CircleTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // For a 40×20 source, size is 20.
        val size = Math.min(source.width, source.height)
        // The offsets centre the crop: (40−20)/2 = 10 for x and 0 for y.
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val radius = size / 2f
        // A new ARGB_8888 bitmap starts transparent, so pixels outside the circle stay clear.
        Canvas(circle).drawCircle(radius, radius, radius, paint)
        // Picasso expects the source recycled when another bitmap is returned.
        if (squared != source) squared.recycle()
        source.recycle()
        return circle
    }

    override fun key() = "circle"
}
