package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.PointClass

/**
 * Point click; implementations must accept a null point item.
 */
interface OnPointClickListeners {
    fun onItemClick(item: PointClass)
}
