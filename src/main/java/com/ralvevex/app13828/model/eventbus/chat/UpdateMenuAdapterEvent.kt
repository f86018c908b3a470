/*
 * Declares a marker class with no fields, distinguished only by type.
 */
package com.ralvevex.app13828.model.eventbus.chat

class UpdateMenuAdapterEvent
