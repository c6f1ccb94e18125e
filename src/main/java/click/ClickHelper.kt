package click

import android.view.View

/**
 * The app's click listeners: a view runs the given block on each tap. setClickListener, bind and
 * the View extensions are aliases of setOnClick.
 */
object ClickHelper {
    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }

    @JvmStatic
    fun setClickListener(view: View, action: () -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun bind(view: View, action: () -> Unit) = setOnClick(view, action)
}

fun View.click(action: () -> Unit) = ClickHelper.setOnClick(this, action)

fun View.bind(action: () -> Unit) = ClickHelper.setOnClick(this, action)

fun View.setOnClickAction(action: () -> Unit) = ClickHelper.setOnClick(this, action)
