/*
 * Record for one note: a note value, staff line, clef flag and accidental symbol. Equality and
 * hashing use line, symbol and clef only, while UserComparator orders by note.
 */
package com.belbelor.entity;

import java.util.Comparator;

public class DataEntity {
	private int note;
	private int line;
	/**
	 * 是否高音谱号
	 */
	private boolean isTrebleClef;
	/**
	 * 变音
	 */
	private int symbol;

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public boolean isTrebleClef() {
		return isTrebleClef;
	}

	public void setTrebleClef(boolean isTrebleClef) {
		this.isTrebleClef = isTrebleClef;
	}

	public int getSymbol() {
		return symbol;
	}

	public void setSymbol(int symbol) {
		this.symbol = symbol;
	}

	public int getNote() {
		return note;
	}

	public void setNote(int note) {
		this.note = note;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DataEntity[");
		sb.append("note=").append(note);
		sb.append(",line=").append(line);
		sb.append(",isTrebleClef=").append(isTrebleClef ? 1 : 0);
		sb.append(",symbol=").append(symbol).append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return getLine() << getSymbol() + 3 << (isTrebleClef ? 1 : 0) + 1;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DataEntity) {
			DataEntity data = (DataEntity) o;
			if (data.getLine() == line && data.getSymbol() == symbol
					&& data.isTrebleClef() == isTrebleClef) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sorts ascending by note alone; casting throws ClassCastException for other types.
	 */
	public static class UserComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareNote((DataEntity) arg0, (DataEntity) arg1);
		}

		public int compareNote(DataEntity arg0, DataEntity arg1) {
			return arg0.getNote() > arg1.getNote() ? 1 : (arg0.getNote() < arg1.getNote() ? -1 : 0);
		}
	}
}
