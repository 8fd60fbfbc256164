/*
 * Sorts SearchClass items by repeatCount, highest first: comparing o2 to o1 puts 5 before 2.
 */
package ru.valretix.pdd.services

import ru.valretix.pdd.classes.SearchClass

class SearchRepeatCountComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o2 as SearchClass).repeatCount.compareTo((o1 as SearchClass).repeatCount)
    }
}
