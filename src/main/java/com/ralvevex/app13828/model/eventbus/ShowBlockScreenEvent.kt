/*
 * Declares an empty marker class; each instance differs from every other under equals.
 */
package com.ralvevex.app13828.model.eventbus

class ShowBlockScreenEvent
