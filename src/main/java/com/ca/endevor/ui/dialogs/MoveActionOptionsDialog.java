/*
 * Builds and runs a modal dialog that shows one element's location and lets the user set move
 * options, a signout-to user, and an optional override CCID and comment. The four-argument
 * constructor supplies the ActionOption and preference store. setElement must be called before the
 * dialog is opened, because createDialogArea reads the element's names while building labels.
 * initializeValues copies the options into the widgets. okPressed, or the Overwrite branch of
 * buttonPressed, runs validateFields, and only when the shared valid flag ends up true does
 * performApply copy the widgets back into the options and, optionally, the preference store.
 */
package com.ca.endevor.ui.dialogs;

import com.ca.endevor.core.utils.TextUtils;
import com.ca.endevor.element.ActionOption;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.ui.Messages;
import com.ca.endevor.ui.UIPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Move Action Options dialog
 * 
 */
public class MoveActionOptionsDialog extends Dialog {

	/**
	 * Return code for a OK button.
	 */
	public static final int OK = IDialogConstants.OK_ID;
	/**
	 * Return code for a Cancel button.
	 */
	public static final int CANCEL = IDialogConstants.CANCEL_ID;
	/**
	 * Return code for a Cancel All button.
	 */
	public static final int CANCEL_ALL = 6;
	/**
	 * Return code for a APPEND button.
	 */
	public static final int APPEND = IDialogConstants.OK_ID;
	/**
	 * Return code for a OVERWRITE button.
	 */
	public static final int OVERWRITE = 10;

	/**
	 * Signout-to user field; limited to 8 characters and disabled whenever the retain-signout
	 * checkbox is selected.
	 */
	private Text text_SignoutTo;
	private Text text_ccid;
	private Text text_comment;
	/**
	 * Options being edited: read by initializeValues and doOverride, and written only by
	 * performApply.
	 */
	private ActionOption options = null;
	private Button btn_Sync;
	private Button btn_DelFromElem;
	private Button btn_AckElemJump;
	private Button btn_MoveWithHistory;
	private Button btn_RetainSignout;
	private Button btn_OverrideCCIDCom;
	private Button btn_AlwaysOpenAODialog;
	private Button btn_RememberOptions;
	/**
	 * System red, used as foreground colour to mark a field whose value failed validation.
	 */
	private Color color = Display.getDefault().getSystemColor(SWT.COLOR_RED);
	/**
	 * Element whose full name, environment, stage, system, subsystem and type are shown in the
	 * information group; set through setElement.
	 */
	ElementViewElement element;
	/**
	 * When true, a Cancel All button is added so the caller can stop prompting for the remaining
	 * elements.
	 */
	private boolean multipleElements = false;
	/**
	 * Outcome of the most recent validation; each validator overwrites it, so okPressed and
	 * buttonPressed rerun validateFields to get a result covering every field.
	 */
	private boolean valid = false;
	/**
	 * Target package name; a non-empty value turns OK into Append plus Overwrite, extends the
	 * caption and disables the always-open checkbox.
	 */
	private String toPackage = ""; //$NON-NLS-1$
	/**
	 * Preference store used for the always-open flag and for remembered option defaults.
	 */
	IPreferenceStore store = null;

	/**
	 * Constructor with the parent shell only
	 * 
	 * @param parentShell
	 */
	public MoveActionOptionsDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Constructor with the shell and action option as arguments
	 * 
	 * @param parentShell
	 * @param options
	 *            - ActionOption
	 * @param multipleElements
	 *            - boolean
	 * @param toPackage
	 */
	public MoveActionOptionsDialog(Shell parentShell, ActionOption options, boolean multipleElements, String toPackage) {
		super(parentShell);
		this.options = options;
		store = UIPlugin.getDefault().getPreferenceStore();
		this.multipleElements = multipleElements;
		this.toPackage = toPackage;
		// Normalising null to empty lets createButtonsForButtonBar and configureShell call isEmpty
		// on toPackage without a null check.
		if (this.toPackage == null) {
			this.toPackage = ""; //$NON-NLS-1$
		}
	}

	/**
	 * Creates dialog area
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// The groups are chained top to bottom with FormAttachments to their predecessor, so the
		// creation order below sets the visual order.
		container.setLayout(new FormLayout());

		Group grpElementInfo = new Group(container, SWT.NONE);
		grpElementInfo.setText(Messages.Pref_ActOpt_ElementInfo);
		grpElementInfo.setLayout(new FormLayout());
		FormData fd_grpElementInfo = new FormData();
		fd_grpElementInfo.left = new FormAttachment(0, 5);
		fd_grpElementInfo.right = new FormAttachment(100, -5);
		fd_grpElementInfo.top = new FormAttachment(0, 12);
		grpElementInfo.setLayoutData(fd_grpElementInfo);

		Label lbl_Element = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Element = new FormData();
		fd_lbl_Element.top = new FormAttachment(0, 12);
		fd_lbl_Element.left = new FormAttachment(0, 12);
		lbl_Element.setLayoutData(fd_lbl_Element);
		// Dereferences element, so setElement must have been called before the dialog area is
		// created.
		lbl_Element.setText(Messages.Pref_ActOpt_ElementName + " " + element.getFull_element_name()); //$NON-NLS-1$

		Label lbl_Location = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Location = new FormData();
		fd_lbl_Location.top = new FormAttachment(lbl_Element, 10);
		fd_lbl_Location.left = new FormAttachment(0, 12);
		lbl_Location.setLayoutData(fd_lbl_Location);
		lbl_Location.setText(Messages.Pref_ActOpt_Location);

		Label lbl_Environment = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Environment = new FormData();
		fd_lbl_Environment.top = new FormAttachment(lbl_Location, 5);
		fd_lbl_Environment.left = new FormAttachment(0, 22);
		lbl_Environment.setLayoutData(fd_lbl_Environment);
		lbl_Environment.setText(Messages.Pref_ActOpt_Environment + " " + element.getEnv_name()); //$NON-NLS-1$

		Label lbl_Stage = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Stage = new FormData();
		// Stage sits on the same row as environment, aligned to its top and placed at the 35%
		// column.
		fd_lbl_Stage.top = new FormAttachment(lbl_Environment, 0, SWT.TOP);
		fd_lbl_Stage.left = new FormAttachment(35, 20);
		lbl_Stage.setLayoutData(fd_lbl_Stage);
		lbl_Stage.setText(Messages.Pref_ActOpt_Stage + " " + element.getStg_id()); //$NON-NLS-1$

		Label lbl_System = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_System = new FormData();
		fd_lbl_System.top = new FormAttachment(lbl_Environment, 5);
		fd_lbl_System.left = new FormAttachment(0, 22);
		// Attaching the system row to the group's bottom is what gives the information group its
		// height.
		fd_lbl_System.bottom = new FormAttachment(100, -12);
		lbl_System.setLayoutData(fd_lbl_System);
		lbl_System.setText(Messages.Pref_ActOpt_System + " " + element.getSys_name()); //$NON-NLS-1$

		Label lbl_Subsystem = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Subsystem = new FormData();
		fd_lbl_Subsystem.top = new FormAttachment(lbl_System, 0, SWT.TOP);
		fd_lbl_Subsystem.left = new FormAttachment(35, 20);
		lbl_Subsystem.setLayoutData(fd_lbl_Subsystem);
		lbl_Subsystem.setText(Messages.Pref_ActOpt_Subsystem + " " + element.getSbs_name()); //$NON-NLS-1$

		Label lbl_Type = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Type = new FormData();
		fd_lbl_Type.top = new FormAttachment(lbl_System, 0, SWT.TOP);
		fd_lbl_Type.left = new FormAttachment(70, 20);
		lbl_Type.setLayoutData(fd_lbl_Type);
		lbl_Type.setText(Messages.Pref_ActOpt_Type + " " + element.getType_name()); //$NON-NLS-1$

		Group grp_Options = new Group(container, SWT.NONE);
		grp_Options.setText(Messages.Move_ActOptDialog_grp_Options);
		grp_Options.setLayout(new FormLayout());
		FormData fd_grp_Options = new FormData();
		fd_grp_Options.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		fd_grp_Options.right = new FormAttachment(grpElementInfo, 0, SWT.RIGHT);
		fd_grp_Options.top = new FormAttachment(grpElementInfo, 10);
		grp_Options.setLayoutData(fd_grp_Options);

		btn_Sync = new Button(grp_Options, SWT.CHECK);
		btn_Sync.setToolTipText(Messages.Pref_ActOpt_btn_Sync_toolTipText);
		FormData fd_btn_Sync = new FormData();
		fd_btn_Sync.top = new FormAttachment(0, 10);
		fd_btn_Sync.left = new FormAttachment(0, 12);
		btn_Sync.setLayoutData(fd_btn_Sync);
		btn_Sync.setText(Messages.Pref_ActOpt_btn_Sync);

		btn_DelFromElem = new Button(grp_Options, SWT.CHECK);
		btn_DelFromElem.setToolTipText(Messages.Pref_ActOpt_btn_DelFromElem_toolTipText);
		FormData fd_btn_DelFromElem = new FormData();
		// The delete checkbox anchors the options group's bottom, so the group ends after the
		// second row of checkboxes.
		fd_btn_DelFromElem.bottom = new FormAttachment(100, -10);
		fd_btn_DelFromElem.left = new FormAttachment(btn_Sync, 0, SWT.LEFT);
		fd_btn_DelFromElem.top = new FormAttachment(btn_Sync, 6);
		btn_DelFromElem.setLayoutData(fd_btn_DelFromElem);
		btn_DelFromElem.setText(Messages.Pref_ActOpt_btn_DelFromElem);

		btn_AckElemJump = new Button(grp_Options, SWT.CHECK);
		btn_AckElemJump.setToolTipText(Messages.Pref_ActOpt_btn_AckElemJump_toolTipText);
		FormData fd_btn_AckElemJump = new FormData();
		// Second column starts at 50% of the group width plus 25 pixels; move-with-history aligns
		// to this column's left edge.
		fd_btn_AckElemJump.left = new FormAttachment(50, 25);
		fd_btn_AckElemJump.top = new FormAttachment(btn_DelFromElem, 0, SWT.TOP);
		fd_btn_AckElemJump.right = new FormAttachment(100, -10);
		btn_AckElemJump.setLayoutData(fd_btn_AckElemJump);
		btn_AckElemJump.setText(Messages.Pref_ActOpt_btn_AckElemJump);

		btn_MoveWithHistory = new Button(grp_Options, SWT.CHECK);
		btn_MoveWithHistory.setToolTipText(Messages.Pref_ActOpt_btn_MoveWithHistory_toolTipText);
		FormData fd_btn_MoveWithHistory = new FormData();
		fd_btn_MoveWithHistory.left = new FormAttachment(btn_AckElemJump, 0, SWT.LEFT);
		fd_btn_MoveWithHistory.top = new FormAttachment(btn_Sync, 0, SWT.TOP);
		btn_MoveWithHistory.setLayoutData(fd_btn_MoveWithHistory);
		btn_MoveWithHistory.setText(Messages.Pref_ActOpt_btn_MoveWithHistory);

		Group grp_SignoutSignin = new Group(container, SWT.NONE);
		grp_SignoutSignin.setText(Messages.Move_ActOptDialog_grp_SignoutSignin);
		grp_SignoutSignin.setLayout(new FormLayout());
		FormData fd_grp_SignoutSignin = new FormData();
		fd_grp_SignoutSignin.right = new FormAttachment(grp_Options, 0, SWT.RIGHT);
		fd_grp_SignoutSignin.top = new FormAttachment(grp_Options, 10);
		fd_grp_SignoutSignin.left = new FormAttachment(grp_Options, 0, SWT.LEFT);
		grp_SignoutSignin.setLayoutData(fd_grp_SignoutSignin);

		btn_RetainSignout = new Button(grp_SignoutSignin, SWT.CHECK);
		btn_RetainSignout.setToolTipText(Messages.Pref_ActOpt_btn_RetSignout_toolTipText);
		FormData fd_btn_RetainSignout = new FormData();
		fd_btn_RetainSignout.bottom = new FormAttachment(100, -10);
		fd_btn_RetainSignout.top = new FormAttachment(0, 10);
		fd_btn_RetainSignout.left = new FormAttachment(0, 12);
		btn_RetainSignout.setLayoutData(fd_btn_RetainSignout);
		btn_RetainSignout.setText(Messages.Pref_ActOpt_btn_RetSignout);
		// Toggling retain-signout reruns validateFields, which enables or disables the signout-to
		// field to match the checkbox.
		btn_RetainSignout.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateFields();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				validateFields();
			}
		});

		Label lblSignoutTo = new Label(grp_SignoutSignin, SWT.NONE);
		lblSignoutTo.setToolTipText(Messages.Pref_ActOpt_lbl_SignoutTo_toolTipText);
		FormData fd_lblSignoutTo = new FormData();
		fd_lblSignoutTo.right = new FormAttachment(100, -120);
		fd_lblSignoutTo.top = new FormAttachment(btn_RetainSignout, 0, SWT.TOP);
		lblSignoutTo.setLayoutData(fd_lblSignoutTo);
		lblSignoutTo.setText(Messages.Pref_ActOpt_lbl_SignoutTo);

		text_SignoutTo = new Text(grp_SignoutSignin, SWT.BORDER);
		text_SignoutTo.setToolTipText(Messages.Pref_ActOpt_text_SignoutTo_toolTipText);
		FormData fd_text_SignoutTo = new FormData();
		fd_text_SignoutTo.width = 90;
		fd_text_SignoutTo.right = new FormAttachment(100, -10);
		fd_text_SignoutTo.top = new FormAttachment(btn_RetainSignout, -2, SWT.TOP);
		text_SignoutTo.setLayoutData(fd_text_SignoutTo);
		text_SignoutTo.setTextLimit(8);
		text_SignoutTo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Each keystroke revalidates the length and opens an error box if it exceeds 8
				// characters.
				validateSignTo();
			}
		});

		// Group for CCID and Comment
		Group grp_CCIDCom = new Group(container, SWT.NONE);
		grp_CCIDCom.setText(Messages.Move_ActOptDialog_grp_CCIDComment);
		grp_CCIDCom.setLayout(new FormLayout());
		FormData fd_grp_CCIDCom = new FormData();
		fd_grp_CCIDCom.right = new FormAttachment(grp_Options, 0, SWT.RIGHT);
		fd_grp_CCIDCom.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		fd_grp_CCIDCom.bottom = new FormAttachment(100, -30);
		// Tab order runs across the rows (sync, history, delete, acknowledge) rather than in
		// creation order, which would go down the first column before the second.
		grp_Options.setTabList(new Control[] { btn_Sync, btn_MoveWithHistory, btn_DelFromElem, btn_AckElemJump });
		grp_CCIDCom.setLayoutData(fd_grp_CCIDCom);

		btn_OverrideCCIDCom = new Button(grp_CCIDCom, SWT.CHECK);
		btn_OverrideCCIDCom.setToolTipText(Messages.Move_ActOptDialog_btn_OverrideCCIDCom_ToolTip);
		FormData fd_btn_OverrideCCIDCom = new FormData();
		fd_btn_OverrideCCIDCom.top = new FormAttachment(0, 10);
		fd_btn_OverrideCCIDCom.left = new FormAttachment(0, 12);
		btn_OverrideCCIDCom.setLayoutData(fd_btn_OverrideCCIDCom);
		btn_OverrideCCIDCom.setText(Messages.Move_ActOptDialog_btn_OverrideCCIDCom);
		btn_OverrideCCIDCom.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doOverride();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				doOverride();
			}
		});

		// Width of the comment label, estimated from its character count, used as a common offset
		// so the CCID and comment boxes start at the same x position.
		int comment_pixel_size = convertWidthInCharsToPixels(Messages.Move_ActOptDialog_lbl_Comment.toCharArray().length);

		Label lbl_ccid = new Label(grp_CCIDCom, SWT.NONE);
		lbl_ccid.setToolTipText(Messages.Move_ActOptDialog_lbl_CCID_ToolTip);
		FormData fd_lbl_ccid = new FormData();
		fd_lbl_ccid.top = new FormAttachment(btn_OverrideCCIDCom, 8);
		fd_lbl_ccid.left = new FormAttachment(btn_OverrideCCIDCom, 0, SWT.LEFT);
		lbl_ccid.setLayoutData(fd_lbl_ccid);
		lbl_ccid.setText(Messages.Move_ActOptDialog_lbl_CCID);

		text_ccid = new Text(grp_CCIDCom, SWT.BORDER);
		FormData fd_text_ccid = new FormData();
		// Offset is measured from the label's left edge, so the text box clears the longer comment
		// label.
		fd_text_ccid.left = new FormAttachment(lbl_ccid, comment_pixel_size + 15, SWT.LEFT);
		fd_text_ccid.top = new FormAttachment(lbl_ccid, -2, SWT.TOP);
		fd_text_ccid.width = 135;
		text_ccid.setLayoutData(fd_text_ccid);
		text_ccid.setTextLimit(TextUtils.CCID_LENGTH);
		text_ccid.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validateCCID();
			}
		});

		Label lbl_comment = new Label(grp_CCIDCom, SWT.NONE);
		lbl_comment.setToolTipText(Messages.Move_ActOptDialog_lbl_Comment_ToolTip);
		FormData fd_lbl_Comment = new FormData();
		fd_lbl_Comment.bottom = new FormAttachment(100, -10);
		fd_lbl_Comment.top = new FormAttachment(lbl_ccid, 6);
		fd_lbl_Comment.left = new FormAttachment(btn_OverrideCCIDCom, 0, SWT.LEFT);
		lbl_comment.setLayoutData(fd_lbl_Comment);
		lbl_comment.setText(Messages.Move_ActOptDialog_lbl_Comment);

		text_comment = new Text(grp_CCIDCom, SWT.BORDER);
		FormData fd_text_comment = new FormData();
		fd_text_comment.bottom = new FormAttachment(100, -10);
		fd_text_comment.left = new FormAttachment(lbl_comment, comment_pixel_size + 15, SWT.LEFT);
		fd_text_comment.top = new FormAttachment(lbl_comment, -2, SWT.TOP);
		fd_text_comment.right = new FormAttachment(100, -10);
		text_comment.setLayoutData(fd_text_comment);
		text_comment.setTextLimit(TextUtils.COMMENT_LENGTH);
		text_comment.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validateComment();
			}
		});

		// Both fields stay read-only until the override checkbox is selected; doOverride switches
		// them.
		text_ccid.setEnabled(false);
		text_comment.setEnabled(false);

		grp_CCIDCom.setTabList(new Control[] { btn_OverrideCCIDCom, text_ccid, text_comment });

		btn_RememberOptions = new Button(container, SWT.CHECK);
		// The CCID group's top is attached here, after the checkbox exists, so the order becomes
		// signout group, remember checkbox, then CCID group; its bottom inset of 30 leaves room
		// for the always-open checkbox below.
		fd_grp_CCIDCom.top = new FormAttachment(btn_RememberOptions, 6);
		btn_RememberOptions.setText(Messages.MoveActionOptionsDialog_btnsetAsDefault_text);
		FormData fd_btn_SetAsDefault = new FormData();
		fd_btn_SetAsDefault.top = new FormAttachment(grp_SignoutSignin, 6);
		fd_btn_SetAsDefault.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		btn_RememberOptions.setLayoutData(fd_btn_SetAsDefault);

		btn_AlwaysOpenAODialog = new Button(container, SWT.CHECK);
		btn_AlwaysOpenAODialog.setText(Messages.MoveActionOptionsDialog_btnAlwaysOpenAODialog_text);
		FormData fd_btn_AlwaysOpenAODialog = new FormData();
		fd_btn_AlwaysOpenAODialog.top = new FormAttachment(grp_CCIDCom, 6);
		fd_btn_AlwaysOpenAODialog.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		btn_AlwaysOpenAODialog.setLayoutData(fd_btn_AlwaysOpenAODialog);
		// When a target package is given, the always-open preference cannot be changed from this
		// dialog.
		if (!(toPackage == null || toPackage.isEmpty())) {
			btn_AlwaysOpenAODialog.setEnabled(false);
		}

		// Must run after every widget exists, since it sets the selection and text of each one.
		initializeValues();
		return container;
	}

	/**
	 * Button creation handler method
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// APPEND shares OK_ID, so pressing Append goes through Dialog.buttonPressed to okPressed;
		// Overwrite uses id 10 and is handled in buttonPressed.
		if (!toPackage.isEmpty()) {
			Button btnAppend = createButton(parent, APPEND, Messages.ActionOptionsDialog_btnAppend_label, false);
			btnAppend.setText(Messages.ActionOptionsDialog_btnAppend_text);
			btnAppend.setSelection(true);
			btnAppend.setFocus();
			btnAppend.setToolTipText(Messages.ActionOptionsDialog_btnAppend_toolTipText);

			Button btnOverwrite = createButton(parent, OVERWRITE, Messages.ActionOptionsDialog_btnOverwrite_label,
					false);
			btnOverwrite.setText(Messages.ActionOptionsDialog_btnOverwrite_text);
			btnOverwrite.setToolTipText(Messages.ActionOptionsDialog_btnOverwrite_toolTipText);
		} else {
			Button btnok = createButton(parent, OK, IDialogConstants.OK_LABEL, false);
			btnok.setText(Messages.MoveActionOptionsDialog_btnok_text);
			btnok.setSelection(true);
			btnok.setFocus();
		}

		Button btnCancel = createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
		btnCancel.setText(Messages.MoveActionOptionsDialog_button_text);
		// Cancel All returns code 6, distinct from CANCEL, so the caller can tell a single skip
		// from stopping the whole batch.
		if (multipleElements) {
			createButton(parent, CANCEL_ALL, Messages.MoveActionOptionsDialog_button_cancelall_text, false);
		}
	}

	/**
	 * Configure shell to set the dialog caption
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		String dialogCaption = Messages.Move_ActOptDialog_DialogCaption;
		if (!toPackage.isEmpty()) {
			// Example: with toPackage "PKG1" the caption is the base caption, then the to-package
			// text, then PKG1.
			dialogCaption = dialogCaption + Messages.ActionOptionsDialog_captionToPackage + toPackage;
		}

		newShell.setText(dialogCaption);
	}

	/**
	 * Button press handler method
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		// The base class routes OK_ID to okPressed and CANCEL_ID to cancelPressed; the custom ids
		// 6 and 10 fall through to the checks below.
		super.buttonPressed(buttonId);
		if (buttonId == CANCEL_ALL) {
			setReturnCode(CANCEL_ALL);
			close();
		}
		if (buttonId == OVERWRITE) {
			// Overwrite needs the same validation as OK; an invalid field leaves the dialog open
			// with the offending field marked red.
			validateFields();
			if (!valid) {
				return;
			}
			performApply();
			setReturnCode(OVERWRITE);
			close();
		}
	}

	/**
	 * OK press handler method
	 */
	@Override
	protected void okPressed() {
		// Full revalidation here because valid may only reflect the field edited last.
		validateFields();
		if (valid) {
			performApply();
			super.okPressed();
		} else {
			return;
		}
	}

	/**
	 * Dialog initialization method
	 */
	private void initializeValues() {
		String sText = null;
		boolean bFlag = false;

		bFlag = options.isMoveWithHistory();
		btn_MoveWithHistory.setSelection(bFlag);

		bFlag = options.isDeleteFromElement();
		btn_DelFromElem.setSelection(bFlag);

		bFlag = options.isSync();
		btn_Sync.setSelection(bFlag);

		bFlag = options.isAckElemJump();
		btn_AckElemJump.setSelection(bFlag);

		bFlag = options.isRetainSignout();
		btn_RetainSignout.setSelection(bFlag);
		// Signout-to is editable only when the signout is not retained.
		text_SignoutTo.setEnabled(!bFlag);

		sText = options.getSignoutTo();
		text_SignoutTo.setText(sText);

		sText = options.getCcid();
		text_ccid.setText(sText);

		sText = options.getComment();
		text_comment.setText(sText);

		// The always-open checkbox comes from the preference store, not from the options object.
		bFlag = store.getBoolean("pref_ao_move_always_open_ao_dialog"); //$NON-NLS-1$
		btn_AlwaysOpenAODialog.setSelection(bFlag);
	}

	/**
	 * Copies the dialog values into the action options; called when OK or
	 * Overwrite is pressed
	 */
	protected void performApply() {
		String sText = null;
		boolean bFlag = false;

		bFlag = btn_MoveWithHistory.getSelection();
		options.setMoveWithHistory(bFlag);
		// With the remember checkbox selected, each option is also written to its preference key
		// as a future default.
		if (btn_RememberOptions.getSelection()) {
			store.setValue("pref_ao_move_move_with_history", bFlag); //$NON-NLS-1$
		}

		bFlag = btn_DelFromElem.getSelection();
		options.setDeleteFromElement(bFlag);
		if (btn_RememberOptions.getSelection()) {
			store.setValue("pref_ao_move_del_from_element", bFlag); //$NON-NLS-1$
		}

		bFlag = btn_Sync.getSelection();
		options.setSync(bFlag);
		if (btn_RememberOptions.getSelection()) {
			store.setValue("pref_ao_move_sync", bFlag); //$NON-NLS-1$
		}

		bFlag = btn_AckElemJump.getSelection();
		options.setAckElemJump(bFlag);
		if (btn_RememberOptions.getSelection()) {
			store.setValue("pref_ao_move_ack_elem_jump", bFlag); //$NON-NLS-1$
		}

		bFlag = btn_RetainSignout.getSelection();
		options.setRetainSignout(bFlag);
		if (btn_RememberOptions.getSelection()) {
			store.setValue("pref_ao_move_retain_signout", bFlag); //$NON-NLS-1$
		}

		sText = text_SignoutTo.getText();
		// Trimmed before storing, so surrounding spaces never reach the options or the
		// preferences.
		sText = sText.trim();
		options.setSignoutTo(sText);
		if (btn_RememberOptions.getSelection()) {
			store.setValue("pref_ao_move_signout_to", sText); //$NON-NLS-1$
		}

		// CCID and comment are copied into the options but never written to the preference store.
		sText = text_ccid.getText();
		sText = sText.trim();
		options.setCcid(sText);
		sText = text_comment.getText();
		sText = sText.trim();
		options.setComment(sText);

		// Written on every apply, whether or not the remember checkbox is selected.
		bFlag = btn_AlwaysOpenAODialog.getSelection();
		store.setValue("pref_ao_move_always_open_ao_dialog", bFlag); //$NON-NLS-1$
	}

	/**
	 * This method validates input fields
	 */
	private void validateFields() {
		// Local store read fresh on every call, so changes to the CCID and description requirement
		// preferences apply immediately.
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		final boolean isDescRequired = store.getBoolean("pref_always_show_ci_desc_label"); //$NON-NLS-1$
		final boolean isCCIDRequired = store.getBoolean("pref_require_ccid"); //$NON-NLS-1$

		// Stays false if the signout-to check returns early.
		valid = false;
		// Re-syncs the field's enabled state with the retain-signout checkbox; this is why that
		// checkbox's listener calls this method.
		text_SignoutTo.setEnabled(true);
		if (btn_RetainSignout.getSelection()) {
			text_SignoutTo.setEnabled(false);
		}
		// Clears a previous red marking before the field is checked again.
		text_SignoutTo.setForeground(null);

		if (text_SignoutTo.getText().length() > 8) {
			MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
			mb.setText(Messages.Move_ActOptDialog_MessageBox_Caption);
			mb.setMessage(Messages.Pref_ActOpt_Msg_SignoutTo_exceeded_length);
			mb.open();
			text_SignoutTo.setForeground(color);
			return;
		}

		// From here, CCID and comment can each clear the flag independently; for example a bad
		// CCID with a good comment still gives false, and both fields are checked so both can be
		// marked.
		valid = true;

		text_ccid.setForeground(null);
		// TextUtils.validateCCID returns a message; an empty string means the value passed.
		if (!TextUtils.validateCCID(text_ccid.getText(), isCCIDRequired, true).isEmpty()) {
			text_ccid.setForeground(color);
			valid = false;
		}

		text_comment.setForeground(null);
		if (!TextUtils.validateComment(text_comment.getText(), isDescRequired, true).isEmpty()) {
			text_comment.setForeground(color);
			valid = false;
		}

	}

	/**
	 * Enables the CCID and comment fields, or disables them and restores the
	 * option values
	 */
	private void doOverride() {
		// Checked enables editing; unchecked discards any edits and restores the values held in
		// the options.
		if (btn_OverrideCCIDCom.getSelection()) {
			text_ccid.setEnabled(true);
			text_comment.setEnabled(true);
		} else {
			text_ccid.setEnabled(false);
			// setText fires the modify listeners, so validateCCID and validateComment run again
			// for the restored values.
			text_ccid.setText(options.getCcid());
			text_comment.setEnabled(false);
			text_comment.setText(options.getComment());
		}
	}

	/**
	 * Validating Comment
	 */
	private void validateComment() {
		// Sets valid from the comment alone, overwriting whatever an earlier CCID or signout check
		// produced.
		valid = true;
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		final boolean isDescRequired = store.getBoolean("pref_always_show_ci_desc_label"); //$NON-NLS-1$

		text_comment.setForeground(null);
		if (!TextUtils.validateComment(text_comment.getText(), isDescRequired, true).isEmpty()) {
			text_comment.setForeground(color);
			valid = false;
		}
	}

	/**
	 * Validating CCID
	 */
	private void validateCCID() {
		// Sets valid from the CCID alone, overwriting the result of any earlier check.
		valid = true;
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		final boolean isCCIDRequired = store.getBoolean("pref_require_ccid"); //$NON-NLS-1$

		text_ccid.setForeground(null);
		if (!TextUtils.validateCCID(text_ccid.getText(), isCCIDRequired, true).isEmpty()) {
			text_ccid.setForeground(color);
			valid = false;
		}
	}

	/**
	 * Validating Signout To field
	 */
	private void validateSignTo() {
		valid = false;
		text_SignoutTo.setForeground(null);
		// Same 8-character check as in validateFields; a longer value shows an error box, marks
		// the field red and leaves valid false.
		if (text_SignoutTo.getText().length() > 8) {
			MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
			mb.setText(Messages.Move_ActOptDialog_MessageBox_Caption);
			mb.setMessage(Messages.Pref_ActOpt_Msg_SignoutTo_exceeded_length);
			mb.open();
			text_SignoutTo.setForeground(color);
			return;
		}
		valid = true;
	}

	/**
	 * Set the Element information
	 * 
	 * @param element
	 *            - ElementViewElement
	 */
	public void setElement(ElementViewElement element) {
		// Must be called before open, since createDialogArea reads this element's fields to build
		// the information labels.
		this.element = element;
	}
}
