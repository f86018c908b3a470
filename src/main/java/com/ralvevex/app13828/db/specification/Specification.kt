/*
 * An empty marker type that concrete query specifications extend.
 */
package com.ralvevex.app13828.db.specification

interface Specification
