package com.ca.endevor.ui.views.providers;

import com.ca.endevor.jobs.ProjectRetrieveJob;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.SearchHistory;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.views.ProjectTreeView;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Display;

/**
 * The projects of the search history, each with the elements retrieved for it.
 */
public class ProjectTreeViewContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object input) {
		return SearchHistory.getProjects().toArray();
	}

	public Object[] getChildren(Object parent) {
		return parent instanceof Project ? ((Project) parent).getElements().toArray() : new Object[0];
	}

	public Object getParent(Object element) {
		return element instanceof ElementViewElement ? ((ElementViewElement) element).getProject() : null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	/**
	 * Shows the project in the project view, opening the view, and retrieves it again.
	 */
	public static void refresh(Project prj, boolean forceRetrieve) {
		Display.getDefault().asyncExec(() -> refreshViewer(prj, true));
		new ProjectRetrieveJob(prj, forceRetrieve).schedule();
	}

	/**
	 * Shows the project as it is now, when the view is open.
	 */
	public static void refreshView(Project prj) {
		Display.getDefault().asyncExec(() -> refreshViewer(prj, false));
	}

	private static void refreshViewer(Project prj, boolean show) {
		ProjectTreeView view = (ProjectTreeView) UIPlugin.findView(ProjectTreeView.ID, show);
		if (view != null && !view.getViewer().getControl().isDisposed()) {
			view.getViewer().refresh();
			view.getViewer().setExpandedState(prj, true);
		}
	}
}
