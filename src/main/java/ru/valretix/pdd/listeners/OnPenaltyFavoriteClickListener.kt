package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.PenaltyClass

/**
 * Carries the new favorite state; the penalty item is never null.
 */
interface OnPenaltyFavoriteClickListener {
    fun onStarItemClick(isFavorite: Boolean, item: PenaltyClass)
}
