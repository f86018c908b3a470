/*
 * Declares a class without properties, used only as a type signal.
 */
package com.ralvevex.app13828.model.eventbus

class TryAgainEvent
