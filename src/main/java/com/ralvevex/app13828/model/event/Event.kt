package com.ralvevex.app13828.model.event

import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import org.joda.time.LocalDateTime

/**
 * An event without endDate counts as finished one day after startDate.
 */
data class Event(val id: Long = 0,
                 val name: String? = null,
                 val description: String? = null,
                 val image: String? = null,
                 val startDate: LocalDateTime = LocalDateTime(),
                 val endDate: LocalDateTime? = null,
                 val location: Location = Location(),
                 val attachments: List<ServerAttachment> = emptyList(),
                 val canSubscribe: Boolean = false,
                 val isSubscribed: Boolean = false)
