/*
 * String checks that fail on null or empty input and use Android's built-in email and phone
 * patterns. A password passes with at least six characters of any kind on a single line.
 */
package com.ralvevex.app13828.util.validation

import android.text.TextUtils
import android.util.Patterns

import java.util.regex.Pattern

fun isValidEmail(target: String) = !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
fun isValidCellPhone(target: String?) = !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches()
fun isValidPassword(target: String) = !TextUtils.isEmpty(target) && PASSWORD.matcher(target).matches()

private val PASSWORD = Pattern.compile("^.{6,}$")
