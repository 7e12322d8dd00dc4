/*
 * Combines a term definition, session, current-term flag and two strings, and every field has a
 * default.
 */
package com.bralatia.safsmsparent.models

data class Term(
    var termDefinition: TermDefinition? = TermDefinition(),
    var session: Session? = Session(),
    var currentTerm: Boolean? = false,
    var ac: String? = "",
    var termLabel: String? = ""
)
