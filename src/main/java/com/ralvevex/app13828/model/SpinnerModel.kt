/*
 * Holds the day, month and year choices offered as strings.
 */
package com.ralvevex.app13828.model

data class SpinnerModel(val daysList: List<String>, val monthList: List<String>, val yearsList: List<String>)
