/*
 * Builds a ListBox over the activity in onCreate, with an ILogger that forwards info and error to
 * Log under the tag "ListBox" and a command callback that logs each received JSON under "Command".
 * It then adds five rows covering a signed number, a decimal, text, a flag and "_" as samples,
 * plus a close button whose handler removes the box.
 */
package com.ee.example

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.ee.ILogger
import com.ee.ui.ListBox

/**
 * The library's caller: puts a ListBox over itself, logs what it does and each command it gets.
 */
class ExampleActivity : Activity() {
    /**
     * ListBoxTest reads this right after setup, so it must be assigned before onCreate returns.
     */
    lateinit var listBox: ListBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logger = object : ILogger {
            override fun info(message: String) { Log.i("ListBox", message) }
            override fun error(message: String) { Log.e("ListBox", message) }
        }
        listBox = ListBox(this, logger) { json -> Log.i("Command", json) }
        listBox.addRow("""{"cmd": "gold", "sample": "-100", "desc": "Add gold"}""")
        listBox.addRow("""{"cmd": "speed", "sample": "1.5", "desc": "Speed"}""")
        listBox.addRow("""{"cmd": "name", "sample": "hero", "desc": "Rename"}""")
        listBox.addRow("""{"cmd": "god", "sample": "false", "desc": "God mode"}""")
        listBox.addRow("""{"cmd": "save", "sample": "_", "desc": "Save"}""")
        listBox.addCloseButton { listBox.removeSelf() }
    }
}
