/*
 * On the first syncIndicators call, finds the first ViewPager among its siblings and listens to
 * its page changes. Each call rebuilds one round 8 dp dot per adapter page and makes the current
 * page's dot dark. Later page selections recolour the dots.
 */
package fr.valnodor.aoc2.ui.custom.indicator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

/** One dot per page of the ViewPager beside it (same parent); the current page's dot is dark. */
class DotIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var pager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position)
    }

    fun syncIndicators() {
        // first() throws if the parent holds no ViewPager. The lookup and listener registration
        // happen once; later calls reuse the cached pager.
        val viewPager = pager ?: (parent as ViewGroup).children.filterIsInstance<ViewPager>().first().also {
            it.addOnPageChangeListener(pageListener)
            pager = it
        }
        removeAllViews()
        // 8 dp in pixels, e.g. 16 at density 2. Each side margin is half a dot, so dots are one
        // dot-width apart.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(viewPager.adapter?.count ?: 0) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        children.forEachIndexed { index, dot ->
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (index == position) 0xFF333333.toInt() else 0xFFCCCCCC.toInt())
            }
        }
    }
}
