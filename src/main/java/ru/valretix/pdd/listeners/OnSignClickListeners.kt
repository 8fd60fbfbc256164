package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SignClass

/**
 * Sign click; the sign item is never null.
 */
interface OnSignClickListeners {
    fun onItemClick(item: SignClass)
}
