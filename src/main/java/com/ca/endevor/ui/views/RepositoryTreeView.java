/*
 * Shows one RepositoryNode per connection as the root of a tree. The nodes are cached in a static
 * map keyed by connection name, so they survive closing and reopening the view. The first time a
 * connection is seen, getRepositoryNode creates an empty node and schedules a Job that fills it
 * through ActionThrottle. When the job is done, the view is refreshed on the UI thread, so nodes
 * show up at once and their children appear later. The context menu offers a Search dialog bound
 * to this view.
 */
package com.ca.endevor.ui.views;

import com.ca.endevor.model.ActionThrottle;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.IEndevorNode;
import com.ca.endevor.model.RepositoryNode;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.dialogs.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

/**
 * The repositories: one RepositoryNode per connection, with the inventory the web service gives
 * for it (systems > subsystems > environments > stages).
 */
public class RepositoryTreeView extends ViewPart {

	public static final String ID = "com.ca.endevor.ui.views.RepositoryTreeView"; //$NON-NLS-1$
	/**
	 * Returned by belongsTo, so the inventory jobs can be found, joined or cancelled together as
	 * one family through the Job manager.
	 */
	public static final String jobFamily = "RepositoryInventoryJob"; //$NON-NLS-1$

	/**
	 * The nodes of the connections, kept while the view is closed.
	 */
	private static final Map<String, RepositoryNode> nodes = new HashMap<String, RepositoryNode>();

	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// Building the roots calls getRepositoryNode for each connection, so showing or
				// refreshing the tree is what starts the inventory load of a new connection.
				List<RepositoryNode> roots = new ArrayList<RepositoryNode>();
				for (Connection conn : ConnectionList.getInstance().getConnections()) {
					roots.add(getRepositoryNode(conn));
				}
				return roots.toArray();
			}

			public Object[] getChildren(Object parent) {
				// Assumes every tree element is an IEndevorNode; any other object would fail the
				// cast.
				return ((IEndevorNode) parent).getChildren().toArray();
			}

			public Object getParent(Object element) {
				return ((IEndevorNode) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return !((IEndevorNode) element).getChildren().isEmpty();
			}
		});
		// The default label provider shows each node's toString().
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(ConnectionList.getInstance());
		getSite().setSelectionProvider(viewer);

		final Action search = new Action("Search...") {
			public void run() {
				new SearchDialog(getSite().getShell(), RepositoryTreeView.this).open();
			}
		};
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> {
			// The Search action is always listed but is enabled only when a node is selected.
			search.setEnabled(!viewer.getSelection().isEmpty());
			manager.add(search);
		});
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
	}

	/**
	 * The node of a connection; a new node gets its inventory loaded in a job.
	 */
	public static synchronized RepositoryNode getRepositoryNode(final Connection conn) {
		// Lookup is by name alone: two connections with the same name share one node, and a
		// renamed connection gets a fresh node and a new load.
		RepositoryNode node = nodes.get(conn.getConnectionName());
		if (node == null) {
			// Roots have a null parent, which is what getParent reports for them.
			node = new RepositoryNode(conn.getConnectionName(), null);
			nodes.put(conn.getConnectionName(), node);
			final RepositoryNode repositoryNode = node;
			Job job = new Job("SCM: inventory of " + conn.getConnectionName()) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// A failure is only logged. The node keeps whatever children were added,
						// and the view is still refreshed.
						ActionThrottle.getInstance().getAllRepoData(conn, repositoryNode);
					} catch (Exception e) {
						UIPlugin.logError(e);
					}
					// Posted to the UI thread because the job runs on a worker thread. Passing
					// false means a closed view is not opened.
					Display.getDefault().asyncExec(() -> refreshView(false));
					// Reports OK even when the load failed, so the Job framework raises no error
					// of its own.
					return Status.OK_STATUS;
				}

				public boolean belongsTo(Object family) {
					return jobFamily.equals(family);
				}
			};
			job.schedule();
		}
		return node;
	}

	/**
	 * Opens the view, when asked, and shows the connections as they are now. Runs on the UI
	 * thread.
	 */
	public static void refreshView(boolean show) {
		// With show true, the view is opened in the active page when it is not already open.
		RepositoryTreeView view = (RepositoryTreeView) UIPlugin.findView(ID, show);
		if (view != null && !view.viewer.getControl().isDisposed()) {
			view.viewer.refresh();
		}
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
