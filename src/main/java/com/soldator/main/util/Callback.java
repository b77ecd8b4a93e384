/*
 * Declares before, run and after hooks; the run hook returns a boolean and the after hook takes
 * one.
 */
package com.soldator.main.util;

public interface Callback {
	public void onBefore();
	public boolean onRun();
	public void onAfter(boolean isSucc);
}
