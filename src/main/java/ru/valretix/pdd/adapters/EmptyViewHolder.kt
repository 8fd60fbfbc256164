/*
 * Declares a RecyclerView view holder that keeps no view references and adds nothing to the given
 * view.
 */
package ru.valretix.pdd.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view)
