package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SearchClass

/**
 * The search item is never null, unlike most other click listeners.
 */
interface OnSearchClickListeners {
    fun onItemClick(item: SearchClass)
}
