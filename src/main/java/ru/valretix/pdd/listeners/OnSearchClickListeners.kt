package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SearchClass

/**
 * The search item is never null.
 */
interface OnSearchClickListeners {
    fun onItemClick(item: SearchClass)
}
