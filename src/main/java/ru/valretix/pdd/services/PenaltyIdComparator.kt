/*
 * Orders PenaltyClass items ascending by ids; any other element type throws ClassCastException.
 */
package ru.valretix.pdd.services

import ru.valretix.pdd.classes.PenaltyClass

class PenaltyIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o1 as PenaltyClass).ids.compareTo((o2 as PenaltyClass).ids)
    }
}
