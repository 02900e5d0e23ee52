/*
 * Contract for entities that carry a boxed Long identifier.
 */
package com.melbevo.doctorapp.app.db.models;

public interface Model {
	public Long getId();

	public void setId(Long id);
}
