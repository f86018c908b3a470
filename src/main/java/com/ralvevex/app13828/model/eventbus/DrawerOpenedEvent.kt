/*
 * Declares a marker class with no fields, so instances compare by identity.
 */
package com.ralvevex.app13828.model.eventbus

class DrawerOpenedEvent
