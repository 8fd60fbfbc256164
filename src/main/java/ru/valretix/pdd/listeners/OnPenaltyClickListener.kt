package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.PenaltyClass

/**
 * Penalty click; the penalty item is never null.
 */
interface OnPenaltyClickListener {
    fun onItemClick(item: PenaltyClass)
}
