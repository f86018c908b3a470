/*
 * Holds no data, so its type alone is the signal; instances compare only by identity.
 */
package com.ralvevex.app13828.model.eventbus.profile

class ProfileEditEvent
