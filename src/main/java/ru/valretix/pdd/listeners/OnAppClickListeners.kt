package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.AppClass

/**
 * The app item is never null.
 */
interface OnAppClickListeners {
    fun onAppClick(item: AppClass)
}
