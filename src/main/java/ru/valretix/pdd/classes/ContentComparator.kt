/*
 * Sorts ContentClass items: fixed heads first, then fixed items by num, then other heads, then the
 * rest by ascending num.
 */
package ru.valretix.pdd.classes

import java.util.Comparator

class ContentComparator : Comparator<ContentClass> {
    //Для сортировки содержимого по группам и номерам
    override fun compare(left: ContentClass, right: ContentClass): Int {
        if (left.isHead && left.isFixHead) {
            // Two fixed heads return 0 whatever their num values are.
            return if (right.isHead && right.isFixHead) 0 else -1
        } else if (right.isHead && right.isFixHead) {
            return 1
        } else if (left.isFixed && right.isFixed && left.num < right.num) {
            return -1
        } else if (left.isFixed && right.isFixed && right.num < left.num) {
            return 1
        } else if (left.isFixed && !right.isFixed) {
            return -1
        } else if (right.isFixed && !left.isFixed) {
            return 1
        } else if (left.isHead && !right.isHead) {
            return -1
        } else if (right.isHead && !left.isHead) {
            return 1
        } else if (left.num < right.num) {
            return -1
        } else if (right.num < left.num) {
            return 1
        }
        return 0
    }
}
