package fr.valnodor.aoc2.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.content.ContextCompat
import java.io.IOException
import java.net.URL

object ImageViewUtils {
    fun setImageDrawableResource(imageView: ImageView, context: Context, resId: Int) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, resId))
    }

    /**
     * No image library is on the class path: the url is kept as the view's tag and the picture is
     * fetched and decoded on a worker thread; on a network error the view stays empty.
     */
    fun setImageUrlResource(imageView: ImageView, url: String) {
        imageView.tag = url
        Thread {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                imageView.post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
            } catch (e: IOException) {
                Aoc2Log.e("ImageViewUtils", e.message)
            }
        }.start()
    }
}
