/*
 * Orders ContentClass items ascending by num; a non-ContentClass element throws
 * ClassCastException.
 */
package ru.valretix.pdd.services

import ru.valretix.pdd.classes.ContentClass

class SignContentNumComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o1 as ContentClass).num.compareTo((o2 as ContentClass).num)
    }
}
