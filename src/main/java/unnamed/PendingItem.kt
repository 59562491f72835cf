package unnamed

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * id is not a column; a localId of 0 lets Room assign one on insert.
 */
abstract class PendingItem(
    @Ignore open val id: String = "",
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "local_id")
    var localId: Long = 0,
    @ColumnInfo(name = "is_new")
    var isNew: Boolean = false,
    @ColumnInfo(name = "is_processing")
    var isProcessing: Boolean = false
)
