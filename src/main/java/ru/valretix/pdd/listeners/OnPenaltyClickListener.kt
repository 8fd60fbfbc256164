package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.PenaltyClass

/**
 * Penalty click; implementations must accept a null penalty item.
 */
interface OnPenaltyClickListener {
    fun onItemClick(item: PenaltyClass)
}
