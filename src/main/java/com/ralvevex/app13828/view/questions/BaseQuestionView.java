/*
 * Question views implement this to report their current answer as a string.
 */
package com.ralvevex.app13828.view.questions;

public interface BaseQuestionView {
    String getAnswer();
}
