package com.ralvevex.app13828.model.settings

/**
 * A marketing popup set up on the server, shown once its trigger screen opens.
 */
data class AppPopup(val id: Int = 0,
                    val triggerType: TriggerType = TriggerType.ANY,
                    val title: String? = null,
                    val description: String? = null,
                    val imageName: String? = null)
