/*
 * Carries one term's result: headers, term, session, subject results, statistics and comment-based
 * payload, with caPercentages in a LinkedHashMap so its keys keep insertion order.
 */
package com.bralatia.safsmsparent.models

data class TermResult(

    var headers: List<String>?,
    var term: String?,
    var session: String?,
    var subjects: List<SubjectResult>?,
    var caPercentages: LinkedHashMap<String, Int>?,
    var statistics: PerformanceStats?,
    var commentBasedResult: Boolean?,
    var commentBasedResultPayload: List<CommentBasedResultPayload>?
)
