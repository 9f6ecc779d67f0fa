/*
 * A dialog button listener that does nothing, for buttons needing no action.
 */
package com.valnovio.yoga.module.meditation

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {

    }

}
