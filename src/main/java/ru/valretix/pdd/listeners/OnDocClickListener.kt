/*
 * Callback that hands a chosen DocClass item to its receiver.
 */
package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.DocClass

interface OnDocClickListener {
    fun onDocClick(item: DocClass)
}
