package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SignClass

/**
 * Info click for a sign; the item is never null.
 */
interface OnInfoClickListeners {
    fun onInfoItemClick(item: SignClass)
}
