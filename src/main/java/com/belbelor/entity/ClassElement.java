/*
 * Data holder for a titled, versioned list of typed elements; each TanElement pairs an int type
 * with string content.
 */
package com.belbelor.entity;

import java.util.ArrayList;

public class ClassElement {
	public String title;

	public ArrayList<TanElement> elements;

	public int version;

	public static class TanElement {
		public int type;

		public String content;

		@Override
		public String toString() {
			return "TanElement [type=" + type + ", content=" + content + "]";
		}
	}

	@Override
	public String toString() {
		return "ClassElement [title=" + title + ", elements=" + elements
				+ ", version=" + version + "]";
	}
}
