/*
 * Declares patientEdit, a single method whose implementer returns an untyped Object.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface PatientEditListener {
 Object patientEdit();

}
