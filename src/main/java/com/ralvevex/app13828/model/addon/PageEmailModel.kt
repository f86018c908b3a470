package com.ralvevex.app13828.model.addon

/**
 * Asks the server to mail the chosen sections to email.
 */
data class PageEmailModel(val email: String, val sectionIds: List<Int>)
