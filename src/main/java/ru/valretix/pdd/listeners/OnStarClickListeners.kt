package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.PointClass

/**
 * Carries the new favorite state; the point item is never null.
 */
interface OnStarClickListeners {
    fun onStarItemClick(isFavorite: Boolean, item: PointClass)
}
