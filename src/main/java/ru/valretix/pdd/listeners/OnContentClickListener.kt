package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.ContentClass

/**
 * The item is never null.
 */
interface OnContentClickListener {
    fun onItemClick(item: ContentClass)
}
