/*
 * Passes each query to every registered listener in registration order; one registered twice
 * receives it twice.
 */
package ru.valretix.pdd.listeners

import java.util.ArrayList

class CompositeSearchListeners : OnSearchListeners {

    private val list: MutableList<OnSearchListeners> = ArrayList()

    fun registerListener(listener: OnSearchListeners) {
        list.add(listener)
    }

    override fun onSearch(query: String) {
        for (listeners in list) {
            listeners.onSearch(query)
        }
    }
}
