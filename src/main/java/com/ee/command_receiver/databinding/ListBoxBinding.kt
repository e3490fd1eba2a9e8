// Stands in for the view binding that Android's build generates from res/layout/list_box.xml.
package com.ee.command_receiver.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.ee.command_receiver.R

class ListBoxBinding private constructor(val btnClose: Button, val container: LinearLayout)
{
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListBoxBinding {
            // Inflates with attachToParent false so the inflater never adds the root itself;
            // attaching happens below only when asked, and a null parent skips it.
            val root = inflater.inflate(R.layout.list_box, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            // requireViewById throws if either id is missing from the layout.
            return ListBoxBinding(root.requireViewById(R.id.btn_close), root.requireViewById(R.id.container))
        }
    }
}
