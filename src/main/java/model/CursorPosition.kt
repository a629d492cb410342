package model

import androidx.annotation.StringRes
import net.yslibrary.omnitweety.R

/** Where the cursor starts on the compose screen; stored by id. */
enum class CursorPosition(val id: String, @StringRes val labelRes: Int) {
    START_PREFIX("start_prefix", R.string.cursor_position_start_prefix),
    END_PREFIX("end_prefix", R.string.cursor_position_end_prefix),
    START_SUFFIX("start_suffix", R.string.cursor_position_start_suffix),
    END_SUFFIX("end_suffix", R.string.cursor_position_end_suffix);

    companion object {
        /** An unknown id, such as one stored by an older version, gives END_PREFIX. */
        fun fromId(id: String): CursorPosition = values().firstOrNull { it.id == id } ?: END_PREFIX
    }
}
