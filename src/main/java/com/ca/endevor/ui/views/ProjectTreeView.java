/*
 * Shows the projects of the search history, each with its elements, and offers Sign in, Retrieve
 * and Move from the context menu of a selected element. Each action first makes the element's
 * project current, then builds its options, mostly from the preference store. It opens an option
 * dialog, which can be skipped for Sign in and Move through a preference, and on OK hands the
 * element and options to ElementSCLActions. It returns that call's response handler, or null when
 * the dialog was cancelled.
 */
package com.ca.endevor.ui.views;

import com.ca.endevor.element.ActionOption;
import com.ca.endevor.element.ElementDescriptor;
import com.ca.endevor.model.CurrentProject;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.model.SearchHistory;
import com.ca.endevor.service.ElementSCLActions;
import com.ca.endevor.service.scl.ISubmitSCLResponseDataHandler;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.dialogs.MoveActionOptionsDialog;
import com.ca.endevor.ui.dialogs.RetrieveActionOptionsDialog;
import com.ca.endevor.ui.dialogs.SigninActionOptionsDialog;
import com.ca.endevor.ui.views.providers.ProjectTreeViewContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The search projects and their elements, with the Sign in, Retrieve and Move actions on an
 * element.
 */
public class ProjectTreeView extends ViewPart {

	public static final String ID = "com.ca.endevor.ui.views.ProjectTreeView"; //$NON-NLS-1$

	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ProjectTreeViewContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof ElementViewElement) {
					ElementViewElement e = (ElementViewElement) element;
					return e.getFull_element_name() + "  " + e.getType_name() + "  " + e.getEnv_name() + "/" //$NON-NLS-1$
							+ e.getStg_id() + "/" + e.getSys_name() + "/" + e.getSbs_name();
				}
				return element.toString();
			}
		});
		// The content provider ignores this input and reads SearchHistory.getProjects(); the class
		// object only gives the viewer a non-null input.
		viewer.setInput(SearchHistory.class);
		// Publishes the tree's selection to the workbench, so other parts can react to the chosen
		// element.
		getSite().setSelectionProvider(viewer);

		MenuManager menu = new MenuManager();
		// The menu is emptied before each showing, and the listener rebuilds it for the current
		// selection. Anything other than an element therefore gives an empty menu.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> {
			// Final so the anonymous actions capture the element that was selected when the menu
			// opened, not whatever is selected when they run.
			final Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			if (selected instanceof ElementViewElement) {
				manager.add(new Action("Sign in...") {
					public void run() {
						signin((ElementViewElement) selected);
					}
				});
				manager.add(new Action("Retrieve...") {
					public void run() {
						retrieve((ElementViewElement) selected);
					}
				});
				manager.add(new Action("Move...") {
					public void run() {
						move((ElementViewElement) selected);
					}
				});
			}
		});
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
	}

	/**
	 * Opens the Signin options for the element, unless the user chose not to always open them,
	 * and, on OK, signs it in. Returns the response handler, or null when nothing was sent.
	 */
	public ISubmitSCLResponseDataHandler signin(ElementViewElement element) {
		// Done before the dialog, so the project stays current even if the user cancels and
		// nothing is sent.
		CurrentProject.getInstance().setCurrent(element.getProject());
		ActionOption options = new ActionOption();
		// IPreferenceStore returns "" for an unset string, so the Signout-to value starts empty
		// until a value is stored. The dialog receives this same options object, which is then
		// sent.
		options.setSignoutTo(getPreferenceStore().getString("pref_ao_signin_signout_to")); //$NON-NLS-1$
		// UIPlugin.start defaults this preference to true. When it is false, the element is signed
		// in at once with the stored Signout-to value.
		if (getPreferenceStore().getBoolean("pref_ao_signin_always_open_ao_dialog")) { //$NON-NLS-1$
			SigninActionOptionsDialog dialog = new SigninActionOptionsDialog(getSite().getShell(), options, false);
			dialog.setElement(element);
			// Any result other than OK, such as Cancel or closing the window, returns null, and no
			// SCL action is built.
			if (dialog.open() != SigninActionOptionsDialog.OK) {
				return null;
			}
		}
		return new ElementSCLActions().signin(element, options);
	}

	/**
	 * Opens the Retrieve options for the element and, on OK, retrieves it to the chosen target.
	 */
	public ISubmitSCLResponseDataHandler retrieve(ElementViewElement element) {
		CurrentProject.getInstance().setCurrent(element.getProject());
		ElementDescriptor desc = new ElementDescriptor();
		// The descriptor is handed to the dialog. The target dataset, USS path and replace flag
		// are read back from the dialog after it closes.
		RetrieveActionOptionsDialog dialog = new RetrieveActionOptionsDialog(getSite().getShell(), desc);
		dialog.setElement(element, element.getProject());
		if (dialog.open() != RetrieveActionOptionsDialog.OK) {
			return null;
		}
		return new ElementSCLActions().retrieve(element, desc, dialog.getDsn(), dialog.getUss(),
				dialog.isReplaceMember());
	}

	/**
	 * Opens the Move options for the element, starting from the remembered ones, unless the user
	 * chose not to always open them, and, on OK, moves it.
	 */
	public ISubmitSCLResponseDataHandler move(ElementViewElement element) {
		CurrentProject.getInstance().setCurrent(element.getProject());
		IPreferenceStore store = getPreferenceStore();
		ActionOption options = new ActionOption();
		// Unset boolean preferences read as false, so each Move option stays off until a value is
		// stored for it.
		options.setMoveWithHistory(store.getBoolean("pref_ao_move_move_with_history")); //$NON-NLS-1$
		options.setDeleteFromElement(store.getBoolean("pref_ao_move_del_from_element")); //$NON-NLS-1$
		options.setSync(store.getBoolean("pref_ao_move_sync")); //$NON-NLS-1$
		options.setAckElemJump(store.getBoolean("pref_ao_move_ack_elem_jump")); //$NON-NLS-1$
		options.setRetainSignout(store.getBoolean("pref_ao_move_retain_signout")); //$NON-NLS-1$
		options.setSignoutTo(store.getString("pref_ao_move_signout_to")); //$NON-NLS-1$
		// Defaulted to true in UIPlugin.start. When false, the move uses only the stored options,
		// with no chance to change them.
		if (store.getBoolean("pref_ao_move_always_open_ao_dialog")) { //$NON-NLS-1$
			MoveActionOptionsDialog dialog = new MoveActionOptionsDialog(getSite().getShell(), options, false, null);
			dialog.setElement(element);
			if (dialog.open() != MoveActionOptionsDialog.OK) {
				return null;
			}
		}
		return new ElementSCLActions().move(element, options);
	}

	/**
	 * Depends on the plug-in having started: UIPlugin.getDefault() returns null after stop.
	 */
	private static IPreferenceStore getPreferenceStore() {
		return UIPlugin.getDefault().getPreferenceStore();
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
