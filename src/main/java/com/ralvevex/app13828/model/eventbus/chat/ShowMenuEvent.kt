/*
 * Declares a stateless marker class with no properties or behaviour.
 */
package com.ralvevex.app13828.model.eventbus.chat

class ShowMenuEvent
