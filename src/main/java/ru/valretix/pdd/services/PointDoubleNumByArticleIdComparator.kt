/*
 * Orders PointClass items ascending by doubleNum; elements of any other type throw
 * ClassCastException.
 */
package ru.valretix.pdd.services

import ru.valretix.pdd.classes.PointClass

class PointDoubleNumByArticleIdComparator<T> : Comparator<T> {

	override fun compare(o1: T, o2: T): Int {
		return (o1 as PointClass).doubleNum.compareTo((o2 as PointClass).doubleNum)
	}
}
