/*
 * Serializable pair of counts, people and views. Its setters return this so calls can chain, for
 * example new ViewSummary().setPeople(3).setViews(10) sets both fields in one expression.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

public class ViewSummary implements Serializable {

	private static final long serialVersionUID = 1916316095553659715L;

	private long people;
	private long views;

	public long getPeople() {
		return people;
	}

	public ViewSummary setPeople(long people) {
		this.people = people;
		return this;
	}

	public long getViews() {
		return views;
	}

	public ViewSummary setViews(long views) {
		this.views = views;
		return this;
	}
}
