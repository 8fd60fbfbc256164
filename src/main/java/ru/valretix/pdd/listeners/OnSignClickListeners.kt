package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SignClass

/**
 * Sign click; implementations must accept a null sign item.
 */
interface OnSignClickListeners {
    fun onItemClick(item: SignClass)
}
