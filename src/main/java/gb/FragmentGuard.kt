package gb

import androidx.fragment.app.Fragment

/**
 * Guards a fragment (a dialog) against being shown twice: check is true while it is already added
 * or being removed, so the caller must not show it.
 */
object FragmentGuard {
    @JvmStatic
    fun check(fragment: Fragment): Boolean = fragment.isAdded || fragment.isRemoving
}
