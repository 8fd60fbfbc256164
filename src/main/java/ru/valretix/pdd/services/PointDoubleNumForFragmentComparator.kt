/*
 * Sorts PointClass items ascending by doubleNum; elements of other types fail the cast.
 */
package ru.valretix.pdd.services

import ru.valretix.pdd.classes.PointClass

class PointDoubleNumForFragmentComparator<T> : Comparator<T> {

	override fun compare(o1: T, o2: T): Int {
		return (o1 as PointClass).doubleNum.compareTo((o2 as PointClass).doubleNum)
	}
}
