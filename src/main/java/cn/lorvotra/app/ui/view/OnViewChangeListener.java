/*
 * Single-method callback that is handed an int when a view change is reported.
 */
package cn.lorvotra.app.ui.view;

public interface OnViewChangeListener {
	public abstract void onViewChange(int view);
}
