// Stand-in for Reword's interceptor (dev.b3nedikt.reword, not served): a ViewPump interceptor that gives
// each inflated TextView the Restring text of its android:text string resource, where Restring has one.
package dev.b3nedikt.reword

import android.widget.TextView
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.viewpump.InflateResult
import dev.b3nedikt.viewpump.Interceptor

object RewordInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view = result.view as? TextView ?: return result
        val resId = result.attrs?.getAttributeResourceValue(ANDROID_NS, "text", 0) ?: 0
        if (resId != 0) {
            Restring.getString(view.resources.getResourceEntryName(resId))?.let { view.text = it }
        }
        return result
    }

    private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
}
