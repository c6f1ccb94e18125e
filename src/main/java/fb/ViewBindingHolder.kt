package fb

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Holds an activity's ViewBinding: bind inflates the binding type named by the activity class's
 * type argument (e.g. BaseKtActivity<ActivityXBinding>) and sets its root as the content view.
 */
class ViewBindingHolder {
    private var binding: ViewBinding? = null

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> get(): VB = binding as VB

    fun bind(activity: Activity): View {
        val inflated = bindingClass(activity.javaClass)
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as ViewBinding
        binding = inflated
        activity.setContentView(inflated.root)
        return inflated.root
    }

    private fun bindingClass(start: Class<*>): Class<*> {
        var type: Class<*>? = start
        while (type != null) {
            (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
                if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) return it
            }
            type = type.superclass
        }
        throw IllegalStateException("No ViewBinding type argument on ${start.name}")
    }
}
