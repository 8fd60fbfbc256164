package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SignClass

/**
 * Info click for a sign; implementations must accept a null item.
 */
interface OnInfoClickListeners {
    fun onInfoItemClick(item: SignClass)
}
