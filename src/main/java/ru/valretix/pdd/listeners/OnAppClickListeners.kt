package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.AppClass

/**
 * The item may be null, so implementations must handle a null app.
 */
interface OnAppClickListeners {
    fun onAppClick(item: AppClass)
}
