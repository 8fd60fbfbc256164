/*
 * Callback that takes a query string; CompositeSearchListeners broadcasts one query to many.
 */
package ru.valretix.pdd.listeners

interface OnSearchListeners {
    fun onSearch(query: String)
}
