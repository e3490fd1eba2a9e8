/*
 * Holds a row's button label, command name and fallback data, which is sent when the row's input
 * is blank.
 */
package com.ee.ui

data class CmdData(val desc: String, val cmd: String, val sample: String)
