/*
 * Callback that hands one Boolean value to its receiver per event.
 */
package ru.valretix.pdd.listeners

interface OnBooleanListeners {
    fun onBooleanEvent(output: Boolean)
}
