/*
 * Relays each empty event to every registered listener in registration order; one registered twice
 * is called twice.
 */
package ru.valretix.pdd.listeners

import java.util.ArrayList

class CompositeEmptyListeners : OnEmptyListener {

    private val list: MutableList<OnEmptyListener> = ArrayList()

    fun registerListener(listener: OnEmptyListener) {
        list.add(listener)
    }

    override fun onEmptyEvent() {
        for (listener in list) {
            listener.onEmptyEvent()
        }
    }
}
