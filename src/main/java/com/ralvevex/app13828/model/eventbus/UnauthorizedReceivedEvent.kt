/*
 * Declares a class with no data; its type alone conveys meaning.
 */
package com.ralvevex.app13828.model.eventbus

class UnauthorizedReceivedEvent
