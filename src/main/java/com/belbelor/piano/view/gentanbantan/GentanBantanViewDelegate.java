/*
 * Receives the status text the practice-mode panel reports after each click.
 */
package com.belbelor.piano.view.gentanbantan;

public interface GentanBantanViewDelegate {
	void showStatus(String status);
}
