/*
 * Robolectric tests that run ExampleActivity through setup, so onCreate has already filled the box
 * with five rows before each test. They check where the box sits, which input each sample
 * produces, the JSON sent on clicks and the close handler. The helpers find views by position:
 * each row is a child of the container, with its button first and its text input last.
 */
package com.ee.ui

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ToggleButton
import com.ee.command_receiver.R
import com.ee.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ListBoxTest {
    private val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
    private val box = activity.listBox
    private val rows = box.requireViewById<LinearLayout>(R.id.container)

    private fun row(index: Int) = rows.getChildAt(index) as ViewGroup
    private fun button(index: Int) = row(index).getChildAt(0) as Button
    /**
     * Takes the last child because the flag row has a toggle at index 1, ahead of its hidden
     * input.
     */
    private fun input(index: Int) = row(index).getChildAt(row(index).childCount - 1) as EditText
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun showsTheBoxOverTheWholeWindow() {
        // The box is attached to the window's decor view, not to the content view.
        assertSame(activity.window.decorView, box.parent)
        assertEquals("Close", box.requireViewById<Button>(R.id.btn_close).text.toString())
        assertEquals(5, rows.childCount)
    }

    @Test
    fun addRowMakesTheInputTheSampleAsksFor() {
        assertEquals("Add gold", button(0).text.toString())
        // "-100" gives a signed number, "1.5" also adds the decimal flag, and "hero" gives plain
        // text.
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED, input(0).inputType)
        assertEquals("-100", input(0).text.toString())
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, input(1).inputType)
        assertEquals(InputType.TYPE_CLASS_TEXT, input(2).inputType)
        assertEquals(true, (row(3).getChildAt(1) as ToggleButton).isChecked)
        assertEquals(View.GONE, input(3).visibility)
        // A "_" sample makes a row with only the button and no input.
        assertEquals(1, row(4).childCount)

        // Malformed JSON and a row without "desc" are each rejected with one "CheatBox: addButton:
        // " log and add no row, so the count stays 5.
        box.addRow("{not json")
        box.addRow("""{"cmd": "hp", "sample": "1"}""")
        assertEquals(2, logs("ListBox").count { it.startsWith("CheatBox: addButton: ") })
        assertEquals(5, rows.childCount)

        // The new row takes index 5, and the sent JSON is compact and carries only cmd and data.
        box.addRow("""{"cmd": "hp", "sample": "_", "desc": "Heal"}""")
        button(5).performClick()
        assertEquals("""{"cmd":"hp","data":"_"}""", logs("Command").last())
    }

    @Test
    fun clickSendsTheTypedTextOrTheSample() {
        input(0).setText("250")
        button(0).performClick()
        // Blank text falls back to the sample, so this click sends "-100".
        input(0).setText(" ")
        button(0).performClick()
        button(4).performClick()
        assertEquals(listOf("""{"cmd":"gold","data":"250"}""", """{"cmd":"gold","data":"-100"}""",
            """{"cmd":"save","data":"_"}"""), logs("Command"))
        // Each sent command also reaches the logger, prefixed with "CheatBox: onBtnClicked: ".
        assertEquals("CheatBox: onBtnClicked: {\"cmd\":\"save\",\"data\":\"_\"}", logs("ListBox").last())
    }

    @Test
    fun flagSendsItsValueAndFlips() {
        val toggle = row(3).getChildAt(1) as ToggleButton
        // Each click flips the toggle and sends its new state: checked to false sends "false", the
        // row button flips it back and sends "true", and the second toggle click sends "false".
        toggle.performClick()
        button(3).performClick()
        toggle.performClick()
        assertEquals(listOf("false", "true", "false").map { """{"cmd":"god","data":"$it"}""" }, logs("Command"))
        assertEquals(false, toggle.isChecked)
    }

    @Test
    fun closeRunsTheHandlerWhichRemovesTheBox() {
        box.requireViewById<Button>(R.id.btn_close).performClick()
        // The close handler from ExampleActivity calls removeSelf, which leaves the box without a
        // parent.
        assertNull(box.parent)
    }
}
