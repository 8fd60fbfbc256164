package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.PointClass

/**
 * Point click; the point item is never null.
 */
interface OnPointClickListeners {
    fun onItemClick(item: PointClass)
}
