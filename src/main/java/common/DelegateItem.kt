package common

import android.view.View

/** An item of a delegating list adapter, with the type the delegates tell it by. */
interface DelegateItem {
    val type: Any?
}

fun findChild(view: View, id: Int): View = view.findViewById(id)
