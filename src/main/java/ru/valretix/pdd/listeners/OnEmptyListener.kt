/*
 * Callback with no arguments; CompositeEmptyListeners relays one call to many of these.
 */
package ru.valretix.pdd.listeners

interface OnEmptyListener {
    fun onEmptyEvent()
}
