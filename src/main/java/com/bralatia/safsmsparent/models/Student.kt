/*
 * Mutable, all-nullable record of a student's identity, class, session, performance, subjects,
 * attendance, terms, bio data, health and guardians; only fullName is computed.
 */
package com.bralatia.safsmsparent.models

data class Student(
    var studentId:String?,
    var firstName:String?,
    var otherNames:String?,
    var sex:String?,
    var dateOfBirth:Long?,
    var phone:String?,
    var sessionOfAdmission:String?,
    var lastName:String?,
    var currentClass:StudentClass?,
    var thisSession: Session?,
    var currentSession:String?,
    var academicPerformance: AcademicPerformance?,
    var currentSubjects:List<Subject>? ,
    var photoUrl:String?,
    var dateOfAdmission:Long?,
    var classInfo: ClassInfo?,
    var attendance:Double?,
    var attendedTerms:MutableList<Term>?,
    var currentViewTerm:Term?,
    var bioData: StudentBioData?,
    var healthInfo : StudentHealthInfo?,
    var guardians:List<GuardianInfo>?
    ){
    /**
     * Joins firstName and a space to lastName, ignoring otherNames and mapping null parts to
     * empty; e.g. "A" with null lastName gives "A " with a trailing space, null with "B" gives
     * "B".
     */
    val fullName:String get()  = ((if (firstName != null) firstName + " " else "") + (lastName ?: ""))
}
