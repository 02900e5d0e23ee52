package com.melbevo.doctorapp.app.models;

/**
 * Answer of the sign-up mobile/e-mail check: response{status, message}; status 0 means the mobile
 * number or e-mail is already registered.
 */
public class MobileEmailVerifnModel extends GenericResponse {
}
