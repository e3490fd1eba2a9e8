package com.ee.ui

import android.app.Activity
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton
import com.ee.ILogger
import com.ee.command_receiver.databinding.ListBoxBinding
import org.json.JSONObject

class ListBox(activity: Activity, _logger: ILogger, _callback: (String)->Unit) :
    RelativeLayout(activity)
{
    private val logger = _logger
    private val callback = _callback
    private val commands = mutableMapOf<Int,CmdData>()
    private val inputs = mutableMapOf<Int, EditText>()
    private val toggles = mutableMapOf<Int, ToggleButton>()
    private var rowCount = 0
    private val binding: ListBoxBinding

    init {
        // This attaches over the whole window, not inside the activity's content view.
        val decorView = activity.window.decorView as ViewGroup

        // Inflate the layout into this view
        binding = ListBoxBinding.inflate(activity.layoutInflater, this, true)

        // Add this element into the hierarchy
        decorView.addView(this)
    }

    private fun onRowClicked(index: Int, triggerToggle: Boolean) {
        // If button has an associated command, send the command
        commands[index]?.let {
            val jsonData = JSONObject().apply {
                put("cmd", it.cmd)
                var data = it.sample
                // If the input is blank, the sample is sent instead.
                if (inputs.containsKey(index))
                {
                    val text = inputs[index]?.text.toString()
                    if (text.isNotBlank()) {
                        data = text
                    }
                }

                put("data", data)
            }

            val data = jsonData.toString()
            logger.info("CheatBox: onBtnClicked: $data")
            callback(data)
        }

        // If button has a toggle, toggle it automatically
        if (toggles.containsKey(index))
        {
            // In the hidden text, "false" always pairs with checked and "true" with unchecked.
            val toggle = toggles[index]!!
            // A ToggleButton flips itself before its listener runs, so only a click on the plain
            // button flips it here.
            if (triggerToggle) {
                toggle.isChecked = !toggle.isChecked
            }

            // This runs after the callback, so the text set here is what the next click sends.
            // With sample "false": send "false", then the text becomes "true".
            val userInput = inputs[index]
            userInput?.setText(if (toggle.isChecked) "false" else "true")
        }
    }

    // Add the close button which triggers callback when the button is clicked
    fun addCloseButton(onCloseClicked: ()->Unit) {
        binding.btnClose.setOnClickListener {
            onCloseClicked()
        }
    }

    // Add a row described by a JSON object with "cmd", "sample" and "desc"
    fun addRow(jsonData: String) {
        // Malformed JSON or a missing key is logged and no row is added.
        try {
            val jo = JSONObject(jsonData)
            val cmd = jo.getString("cmd")
            val sample = jo.getString("sample")
            val desc = jo.getString("desc")

            // The closures below capture this index, so ids run 0, 1, 2… and are never reused. The
            // getString calls come first, so a parse failure uses up no index.
            val index = rowCount
            rowCount++

            // Add data to hash tables for this button
            commands[index] = CmdData(desc, cmd, sample)

            // Dynamically create row layout where we'll put button & optional user input
            val rowLayout = LinearLayout(context)
            rowLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            rowLayout.orientation = LinearLayout.HORIZONTAL;

            // Create the Button view
            val buttonParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            val button = Button(context)
            button.layoutParams = buttonParams
            button.text = desc
            button.setOnClickListener { onRowClicked(index, true) }
            rowLayout.addView(button)

            // A blank sample or "_" gives a button with no input. The sample is then sent
            // unchanged.
            if (sample.isNotBlank() && sample != "_") {
                // Create the EditText view
                val etParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                val editText = EditText(context)
                editText.layoutParams = etParams

                // Determine the editText's type based on sample
                // Numbers, Text, Decimal Numbers
                if (sample.toIntOrNull() != null) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                }
                else if (sample.toFloatOrNull() != null) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                }
                else {
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                }

                // Set editText's sample text
                editText.setText(sample)
                inputs[index] = editText

                // If this button acts on a boolean input, add a toggle
                if (sample == "true" || sample == "false") {
                    // Create user input
                    val toggleParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                    val toggle = ToggleButton(context)
                    toggle.layoutParams = toggleParams
                    toggle.text = desc
                    // The checked state is the inverse of the sample, which keeps it in step with
                    // the text rule in onRowClicked.
                    toggle.isChecked = (sample == "false")
                    toggle.setOnClickListener { onRowClicked(index, false) }
                    toggles[index] = toggle

                    // Hide text input since toggle will use the text input
                    editText.visibility = View.GONE

                    // Add toggle button
                    rowLayout.addView(toggle)
                }

                rowLayout.addView(editText)
            }

            binding.container.addView(rowLayout)
        }
        catch (ex: Exception) {
            logger.error("CheatBox: addButton: $ex")
        }
    }

    fun removeSelf() {
        // The view must still be attached. A second call finds a null parent and the cast throws.
        val decorView = parent as ViewGroup
        decorView.removeView(this)
    }
}
