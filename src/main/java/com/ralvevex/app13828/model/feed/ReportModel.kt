package com.ralvevex.app13828.model.feed

/**
 * reportType is the index of the chosen reason.
 */
data class ReportModel(val feedId: Int, val reportType: Int)
