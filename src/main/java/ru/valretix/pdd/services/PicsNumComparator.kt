/*
 * Sorts SignClass items ascending by num; elements of other types fail the cast.
 */
package ru.valretix.pdd.services

import ru.valretix.pdd.classes.SignClass

class PicsNumComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o1 as SignClass).num.compareTo((o2 as SignClass).num)
    }
}
