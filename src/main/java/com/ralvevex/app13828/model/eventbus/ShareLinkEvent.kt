/*
 * Declares a marker class that carries no state; equality falls back to identity.
 */
package com.ralvevex.app13828.model.eventbus

class ShareLinkEvent
