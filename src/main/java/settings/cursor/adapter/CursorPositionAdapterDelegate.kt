/*
 * Shows a cursor-position setting as one key/value row in a RecyclerView list and lets the user
 * change it through a dialog. The delegate claims any Item entry, inflates the row and binds the
 * title and current position's label. A click opens a single-choice dialog of every
 * CursorPosition, and the choose button passes the checked value to the listener. The row only
 * shows the Item it was bound with.
 */
package settings.cursor.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import common.DelegateItem
import common.findChild
import model.CursorPosition
import net.yslibrary.omnitweety.R

class CursorPositionAdapterDelegate<T>(val listener: OnPositionSelectedListener) :
    AdapterDelegate<List<*>>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = findChild(view, R.id.key) as TextView
        val valueView: TextView = findChild(view, R.id.value) as TextView

        fun bind(item: Item<*>, listener: OnPositionSelectedListener) {
            itemView.run {
                val res = context.resources
                titleView.text = res.getString(R.string.settings_cursor_position_title)
                valueView.text = res.getString(item.currentPosition.labelRes)

                // Set on every bind, so a recycled row opens the picker for the Item bound last.
                setOnClickListener { showPicker(item, listener) }

            }
        }

        fun showPicker(item: Item<*>, listener: OnPositionSelectedListener) {
            val res = itemView.context.resources
            // Labels and the checked index both come from CursorPosition.values(), so a dialog row
            // index equals the enum ordinal; if the current position is the second constant, row 1
            // starts checked. No item listener is passed, so the list view tracks the choice
            // itself.
            AlertDialog.Builder(itemView.context)
                .setTitle(R.string.settings_cursor_position_title)
                .setSingleChoiceItems(
                    CursorPosition.values().map { res.getString(it.labelRes) }.toTypedArray<CharSequence>(),
                    CursorPosition.values().indexOfFirst { it == item.currentPosition },
                    null
                )
                .setPositiveButton(R.string.action_choose) { di, _ ->
                    onPositionChosen(listener, di)
                }
                .show()
        }

        private fun onPositionChosen(listener: OnPositionSelectedListener, di: DialogInterface) {
            val dialog = di as AlertDialog
            // The checked row indexes values() in the same order the labels were built.
            val position = dialog.listView.checkedItemPosition
            listener.onPositionSelected(CursorPosition.values()[position])
        }

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val root = inflater.inflate(R.layout.item_kv_setting, parent, false)
                return ViewHolder(root)
            }
        }
    }

    data class Item<T>(val currentPosition: CursorPosition, override val type: T) : DelegateItem

    override fun isForViewType(items: List<*>, position: Int) = isItemAt(items, position)

    /**
     * Type arguments are erased, so any Item is claimed.
     */
    fun isItemAt(items: List<*>, position: Int) = items[position] is Item<*>

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = bindItems(items, position, holder, payloads)

    fun bindItems(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<*>
    ) {
        // Payloads are ignored, so each bind is a full rebind; a holder of another class is
        // skipped.
        @Suppress("UNCHECKED_CAST")
        val item = items[position] as Item<T>
        (holder as? ViewHolder)?.bind(item, listener)
    }

    interface OnPositionSelectedListener {
        fun onPositionSelected(position: CursorPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder.create(parent)
}
