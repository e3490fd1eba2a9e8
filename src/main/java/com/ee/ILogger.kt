package com.ee

/**
 * Where ListBox writes what it does; the library's caller implements it.
 */
interface ILogger {
    /**
     * ListBox prefixes its messages, as in "CheatBox: onBtnClicked: ".
     */
    fun info(message: String)
    fun error(message: String)
}
