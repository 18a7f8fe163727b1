/*
 * The feedback POST body; Gson writes it as an object with a single content field.
 */
package com.appcore.model

class FeedbackBean(val content: String)
