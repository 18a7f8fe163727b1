/*
 * Wraps a single message string and nothing else.
 */
package com.data.model

class MessageWrap(val message: String)
