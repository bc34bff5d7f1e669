/*
 * Shows a read-only tree with each connection of the ConnectionList singleton as a root and its
 * packages as children. Each package is labelled with its id, status, an approval marker and its
 * description. The content provider ignores the viewer input and reads the singleton on every
 * call, so refreshView only has to ask the viewer to refresh. It can be called from any thread:
 * the refresh is posted to the UI thread and skipped when the view is closed.
 */
package com.ca.endevor.ui.views;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.PackageViewElement;
import com.ca.endevor.ui.UIPlugin;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

/**
 * The packages of each connection, with their status and whether they await the user's approval.
 */
public class PackageView extends ViewPart {

	public static final String ID = "com.ca.endevor.ui.views.PackageView"; //$NON-NLS-1$

	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// The input object is not used; the roots are always the current connections of
				// the singleton.
				return ConnectionList.getInstance().getConnections().toArray();
			}

			public Object[] getChildren(Object parent) {
				return parent instanceof Connection ? ((Connection) parent).getPackageList().getPackages().toArray()
						: new Object[0];
			}

			public Object getParent(Object element) {
				// Returns no parent, so the viewer cannot walk up from a package to its connection
				// on its own.
				return null;
			}

			public boolean hasChildren(Object element) {
				// Builds the full children array just to test for emptiness, so every expandable
				// check rereads the connection's package list.
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof Connection) {
					return ((Connection) element).getConnectionName();
				}
				PackageViewElement pkg = (PackageViewElement) element;
				// Two spaces separate the fields. A package not awaiting approval simply omits the
				// marker, for example "PKG1  APPROVED  desc".
				return pkg.getPkgId() + "  " + pkg.getStatus() //$NON-NLS-1$
						+ (pkg.isAwaitingApproval() ? "  awaiting your approval" : "") + "  " + pkg.getDescription();
			}
		});
		viewer.setInput(ConnectionList.getInstance());
	}

	/**
	 * Shows the package lists as they are now, when the view is open.
	 */
	public static void refreshView() {
		// Posted to the UI thread because callers may run elsewhere. Passing false means a closed
		// view is looked up but never opened.
		Display.getDefault().asyncExec(() -> {
			PackageView view = (PackageView) UIPlugin.findView(ID, false);
			// Guards against a view whose tree was disposed before the posted runnable ran.
			if (view != null && !view.viewer.getControl().isDisposed()) {
				view.viewer.refresh();
			}
		});
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
