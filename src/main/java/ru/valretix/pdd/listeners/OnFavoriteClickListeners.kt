package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.SignClass

/**
 * Carries the new favorite state; the sign item is never null.
 */
interface OnFavoriteClickListeners {
    fun onFavoriteClick(isFavorite: Boolean, item: SignClass)
}
