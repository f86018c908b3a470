/*
 * Declares a marker interface with no members; ChatMessageReceivedEvent implements it.
 */
package com.ralvevex.app13828.model.eventbus

interface Event
