/*
 * Builds and runs a modal dialog that collects options for retrieving one element: it shows the
 * element's name, type and source location, lets the user choose a dataset or a USS path as the
 * target, sets signout and replace flags, and can override the CCID and comment. The caller must
 * pass a descriptor to the two-argument constructor and call setElement before the dialog is
 * opened, because createDialogArea reads both. When OK is pressed, validateFields checks the
 * target text, the CCID and the comment. Only if every check passes does performApply write the
 * flags, CCID and comment into the descriptor and fill the dsn, USS path and replace values that
 * the getters return.
 */
package com.ca.endevor.ui.dialogs;

import com.ca.endevor.core.utils.TextUtils;
import com.ca.endevor.element.ElementDescriptor;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.model.IProject;
import com.ca.endevor.ui.Messages;
import com.ca.endevor.ui.UIPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Results are read back in two ways: through the shared ElementDescriptor, which performApply
 * changes, and through getUss, getDsn and isReplaceMember.
 */
public class RetrieveActionOptionsDialog extends Dialog {

    public static final int OK=IDialogConstants.OK_ID;
    public static final int CANCEL=IDialogConstants.CANCEL_ID;
    /**
     * Extra return code, kept apart from OK and CANCEL, that buttonPressed sets when a button with
     * this id is pressed.
     */
    public static final int CANCEL_ALL=6;
	private Text text_ccid;
	private Text text_comment;
	private ElementDescriptor desc;//element description class
	private Button btn_OverrideSignout;
	private Button btn_NoSignout;
	private Button btnReplace;
	private Label lblNamepath;

	private Composite composite_generate_options;

	private Button btn_OverrideCCIDCom;
	/**
	 * Red foreground that marks an invalid field; each validation step first resets its field to
	 * the default colour with null.
	 */
	private Color color = Display.getDefault().getSystemColor(SWT.COLOR_RED);
	private Label lbl_Environment;
	private Label lbl_Stage;
	private Label lbl_System;
	private Label lbl_Subsystem;
	private Label lbl_Type;
	/**
	 * Source of the labels in createDialogArea; it stays null until setElement is called.
	 */
	ElementViewElement element;
	IProject project;
	/**
	 * Set only by the descriptor constructor; validateCCID and validateComment read their
	 * required-field preferences from it.
	 */
	IPreferenceStore store = null;
	/**
	 * Result of the last validation, shared by validateFields, validateCCID and validateComment;
	 * okPressed tests it after validateFields returns.
	 */
	private boolean valid = false;
	private Text text_dsnOrPath;
	private Button btnDataset;
	private Button btnUss;
	/**
	 * Only one of ussPath and dsn is non-null after performApply, depending on which radio button
	 * was selected.
	 */
	private String ussPath;
	private String dsn;
	private boolean replaceMember = false;
	private Group grpFromLocation;



	public RetrieveActionOptionsDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Use this constructor when the dialog will be shown, since initializeValues, performApply and
	 * the validators all use desc and store.
	 */
	public RetrieveActionOptionsDialog(Shell parentShell, ElementDescriptor desc) {
		super(parentShell);
		store = UIPlugin.getDefault().getPreferenceStore();
		this.desc = desc;
	}

	/**
	 * Creates the dialog's contents.
	 *
	 * @param parent the parent composite
	 * @return Control
	 * **/
	protected Control createDialogArea(Composite parent) {
		// The container comes from Dialog, and its layout is replaced with FormLayout so the
		// groups can be attached to one another.
		Composite container = (Composite) super.createDialogArea(parent);

		container.setLayout(new FormLayout());
		//***************************************************

		Group grpElementInfo = new Group(container, SWT.NONE);
		grpElementInfo.setText(Messages.Pref_ActOpt_ElementInfo);
		grpElementInfo.setLayout(new FormLayout());
		FormData fd_grpElementInfo = new FormData();
		fd_grpElementInfo.left = new FormAttachment(0,5);
		fd_grpElementInfo.right = new FormAttachment(100,-5);
		fd_grpElementInfo.top = new FormAttachment(0,12);
		grpElementInfo.setLayoutData(fd_grpElementInfo);

		Label lbl_Element = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Element = new FormData();
		fd_lbl_Element.top = new FormAttachment(0,12);
		fd_lbl_Element.left = new FormAttachment(0,12);
		lbl_Element.setLayoutData(fd_lbl_Element);
		// Throws if setElement has not been called before the dialog area is created.
		lbl_Element.setText(Messages.Pref_ActOpt_ElementName + " " + element.getFull_element_name()); //$NON-NLS-1$

		lbl_Type = new Label(grpElementInfo, SWT.NONE);
		FormData fd_lbl_Type = new FormData();
		fd_lbl_Type.top = new FormAttachment(lbl_Element, 0, SWT.TOP);
		fd_lbl_Type.left = new FormAttachment(lbl_Element, 92);
		lbl_Type.setLayoutData(fd_lbl_Type);
		lbl_Type.setText(Messages.Pref_ActOpt_Type + " " + element.getType_name()); //$NON-NLS-1$

		Group grpGeneralOptions = new Group(container, SWT.NONE);
		grpGeneralOptions.setText(Messages.Pref_ActOpt_GenOpt);
		grpGeneralOptions.setLayout(new FormLayout());
		FormData fd_grpGeneralOptions = new FormData();
		// General options takes its left and right edges from the element info group; its top is
		// attached further down, after the group it must sit below has been created.
		fd_grpGeneralOptions.right = new FormAttachment(grpElementInfo, 0, SWT.RIGHT);
		fd_grpGeneralOptions.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		grpGeneralOptions.setLayoutData(fd_grpGeneralOptions);

		composite_generate_options = new Composite(grpGeneralOptions, SWT.NONE);
		composite_generate_options.setLayoutData(new FormData());
		composite_generate_options.setLayout(new FormLayout());
		FormData fd_composite_generate_options = new FormData();
		fd_composite_generate_options.left = new FormAttachment(0, 5);
		fd_composite_generate_options.right = new FormAttachment(100, -5);
		fd_composite_generate_options.top = new FormAttachment(0, 6);
		composite_generate_options.setLayoutData(fd_composite_generate_options);



		btn_OverrideSignout = new Button(grpGeneralOptions, SWT.CHECK);
		FormData fd_btn_OverrideSignout = new FormData();
		fd_btn_OverrideSignout.top = new FormAttachment(0,10);
		fd_btn_OverrideSignout.left = new FormAttachment(0,12);
		btn_OverrideSignout.setLayoutData(fd_btn_OverrideSignout);
		btn_OverrideSignout.setText(Messages.RetrieveActionOptionsDialog_btnOverrideSignout_text);
		btn_OverrideSignout.setToolTipText(Messages.RetrieveActionOptionsDialog_OverrideSignout_tooltip);
		

		// Created here, but its title and layout are set after the signout check-boxes.
		Group grp_CCIDCom = new Group(container, SWT.NONE);
		
		btn_NoSignout = new Button(grpGeneralOptions, SWT.CHECK);
		btn_NoSignout.setToolTipText(Messages.RetrieveActionOptionsDialog_NoSignout_tooltip);
		btn_NoSignout.setText(Messages.RetrieveActionOptionsDialog_btnNoSignout_text);
		FormData fd_btnNoSignout = new FormData();
		fd_btnNoSignout.left = new FormAttachment(btn_OverrideSignout, 0, SWT.LEFT);
		// Sits 5 pixels below the override-signout box and shares its left and right edges, so
		// both boxes line up in one column.
		fd_btnNoSignout.top = new FormAttachment(btn_OverrideSignout, 5);
		fd_btnNoSignout.right = new FormAttachment(btn_OverrideSignout, 0, SWT.RIGHT);
		btn_NoSignout.setLayoutData(fd_btnNoSignout);
		//***************************************************
		grp_CCIDCom.setText(Messages.Move_ActOptDialog_grp_CCIDComment);
		grp_CCIDCom.setLayout(new FormLayout());
		FormData fd_grp_CCIDCom = new FormData();
		fd_grp_CCIDCom.top = new FormAttachment(grpGeneralOptions, 6);
		fd_grp_CCIDCom.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		fd_grp_CCIDCom.right = new FormAttachment(100, -5);
		grp_CCIDCom.setLayoutData(fd_grp_CCIDCom);

		btn_OverrideCCIDCom = new Button(grp_CCIDCom, SWT.CHECK);
		btn_OverrideCCIDCom.setToolTipText(Messages.Move_ActOptDialog_btn_OverrideCCIDCom_ToolTip);

		FormData fd_btn_OverrideCCIDCom = new FormData();
		fd_btn_OverrideCCIDCom.top = new FormAttachment(0,10);
		fd_btn_OverrideCCIDCom.left = new FormAttachment(0,12);
		btn_OverrideCCIDCom.setLayoutData(fd_btn_OverrideCCIDCom);
		btn_OverrideCCIDCom.setText(Messages.Move_ActOptDialog_btn_OverrideCCIDCom);
		// Pressing the box and default selection both go through doCCIDOverride, which enables the
		// two fields or restores them.
		btn_OverrideCCIDCom.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				doCCIDOverride();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				doCCIDOverride();
			}});


		// Width, in pixels, of as many average characters as the comment label has; for example an
		// 8-character label with a 6-pixel average width gives 48. It offsets both text fields so
		// they clear the longer label.
		int comment_pixel_size = convertWidthInCharsToPixels (Messages.Move_ActOptDialog_lbl_Comment.toCharArray().length);
		Label lbl_CCID = new Label(grp_CCIDCom, SWT.NONE);
		lbl_CCID.setToolTipText(Messages.Move_ActOptDialog_lbl_CCID_ToolTip);
		FormData fd_lbl_CCID = new FormData();
		fd_lbl_CCID.top = new FormAttachment(btn_OverrideCCIDCom,8);
		fd_lbl_CCID.left = new FormAttachment(btn_OverrideCCIDCom, 0, SWT.LEFT);
		lbl_CCID.setLayoutData(fd_lbl_CCID);
		lbl_CCID.setText(Messages.Move_ActOptDialog_lbl_CCID);

		text_ccid = new Text(grp_CCIDCom, SWT.BORDER);
		FormData fd_text_ccid = new FormData();
		// With the 48-pixel example the CCID field starts 90 pixels right of the CCID label's left
		// edge, and the comment field starts 130 pixels right of its label.
		fd_text_ccid.left = new FormAttachment(lbl_CCID, comment_pixel_size + 42, SWT.LEFT);
		fd_text_ccid.top = new FormAttachment(lbl_CCID, -2, SWT.TOP);
		fd_text_ccid.width= 135;
		text_ccid.setLayoutData(fd_text_ccid);
		text_ccid.setTextLimit(TextUtils.CCID_LENGTH);

		Label lbl_Comment = new Label(grp_CCIDCom, SWT.NONE);
		lbl_Comment.setToolTipText(Messages.Move_ActOptDialog_lbl_Comment_ToolTip);
		FormData fd_lbl_Comment = new FormData();
		fd_lbl_Comment.left = new FormAttachment(btn_OverrideCCIDCom, 0, SWT.LEFT);
		lbl_Comment.setLayoutData(fd_lbl_Comment);
		lbl_Comment.setText(Messages.Move_ActOptDialog_lbl_Comment);

		text_comment = new Text(grp_CCIDCom, SWT.BORDER);
		fd_lbl_Comment.top = new FormAttachment(lbl_CCID, 4);
		FormData fd_text_comment = new FormData();
		fd_text_comment.left = new FormAttachment(lbl_Comment,  comment_pixel_size + 82, SWT.LEFT);
		fd_text_comment.width = 350;
		fd_text_comment.top = new FormAttachment(lbl_Comment, 1, SWT.TOP);
		fd_text_comment.right = new FormAttachment(100,-10);
		text_comment.setLayoutData(fd_text_comment);
		text_comment.setTextLimit(TextUtils.COMMENT_LENGTH);

		// Both fields stay read-only, showing the descriptor's values, until the override box is
		// checked.
		text_ccid.setEnabled(false);
		text_comment.setEnabled(false);

		// Tab order goes from the check-box to the CCID field and then to the comment field,
		// whatever order the widgets were created in.
		grp_CCIDCom.setTabList(new Control[] {btn_OverrideCCIDCom, text_ccid, text_comment});
		
		Group grpToLocation = new Group(container, SWT.NONE);
		// Attachment is made here because grpToLocation has only just been created. FormData is
		// read when layout runs, so changing it after setLayoutData still applies.
		fd_grpGeneralOptions.top = new FormAttachment(grpToLocation, 6);
		
		btnReplace = new Button(grpGeneralOptions, SWT.CHECK);
		btnReplace.setToolTipText(Messages.RetrieveActionOptionsDialog_Replace_tooltip);
		btnReplace.setText(Messages.RetrieveActionOptionsDialog_btnReplace_text);
		FormData fd_btnReplace = new FormData();
		fd_btnReplace.top = new FormAttachment(btn_OverrideSignout, 0, SWT.TOP);
		// Same top as override signout, 97 pixels from the right edge, so replace sits on the
		// first row of the group.
		fd_btnReplace.right = new FormAttachment(100, -97);
		btnReplace.setLayoutData(fd_btnReplace);
		grpToLocation.setText(Messages.RetrieveActionOptionsDialog_grpToLocation_text);
		FormData fd_grpToLocation = new FormData();
		fd_grpToLocation.right = new FormAttachment(grpElementInfo, 0, SWT.RIGHT);
		fd_grpToLocation.left = new FormAttachment(0, 5);
		grpToLocation.setLayout(new FormLayout());
		grpToLocation.setLayoutData(fd_grpToLocation);
		
		// The dataset and USS buttons share grpToLocation and are SWT radio buttons, so selecting
		// one clears the other.
		btnDataset = new Button(grpToLocation, SWT.RADIO);
		FormData fd_btnDataset = new FormData();
		fd_btnDataset.top = new FormAttachment(0, 2);
		fd_btnDataset.left = new FormAttachment(0,7);
		btnDataset.setLayoutData(fd_btnDataset);
		btnDataset.setText(Messages.RetrieveActionOptionsDialog_btnDataset_text);
		
		btnUss = new Button(grpToLocation, SWT.RADIO);
		FormData fd_btnUss = new FormData();
		fd_btnUss.top = new FormAttachment(0, 2);
		fd_btnUss.left = new FormAttachment(btnDataset, 100);
		btnUss.setLayoutData(fd_btnUss);
		btnUss.setText(Messages.RetrieveActionOptionsDialog_btnUss_text);
		
		lblNamepath = new Label(grpToLocation, SWT.NONE);
		FormData fd_lblNamepath = new FormData();
		fd_lblNamepath.top = new FormAttachment(btnDataset, 4);
		fd_lblNamepath.left = new FormAttachment(0,7);
		lblNamepath.setLayoutData(fd_lblNamepath);
		lblNamepath.setText(Messages.RetrieveActionOptionsDialog_lblNamepath_text);
		
		text_dsnOrPath = new Text(grpToLocation, SWT.BORDER);
		
		
		FormData fd_text_dsnOrPath = new FormData();
		fd_text_dsnOrPath.right = new FormAttachment(100, -10);
		fd_text_dsnOrPath.top = new FormAttachment(btnDataset, 2);
		fd_text_dsnOrPath.left = new FormAttachment(lblNamepath, 2);
		text_dsnOrPath.setLayoutData(fd_text_dsnOrPath);
		
		grpFromLocation = new Group(container, SWT.NONE);
		// Closes the vertical chain: element info, from location, to location, general options,
		// then the CCID and comment group.
		fd_grpToLocation.top = new FormAttachment(grpFromLocation, 6);
		grpFromLocation.setLayout(new FormLayout());
		grpFromLocation.setText(Messages.RetrieveActionOptionsDialog_grpFromLocation_text);
		FormData fd_grpFromLocation = new FormData();
		fd_grpFromLocation.top = new FormAttachment(grpElementInfo, 6);
		fd_grpFromLocation.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
		fd_grpFromLocation.right = new FormAttachment(100, -5);
		grpFromLocation.setLayoutData(fd_grpFromLocation);

		// Environment and Stage labels
		lbl_Environment = new Label(grpFromLocation, SWT.NONE);
		FormData fd_lbl_Environment = new FormData();
		fd_lbl_Environment.top = new FormAttachment(0,12);
		fd_lbl_Environment.left = new FormAttachment(0,12);
		lbl_Environment.setLayoutData(fd_lbl_Environment);
		lbl_Environment.setText(Messages.Pref_ActOpt_Environment + " " + element.getEnv_name()); //$NON-NLS-1$

		lbl_Stage = new Label(grpFromLocation, SWT.NONE);
		FormData fd_lbl_Stage = new FormData();
		fd_lbl_Stage.top = new FormAttachment(lbl_Environment, 6);
		fd_lbl_Stage.left = new FormAttachment(lbl_Environment, 0, SWT.LEFT);
		lbl_Stage.setLayoutData(fd_lbl_Stage);
		lbl_Stage.setText(Messages.Pref_ActOpt_Stage + " " + element.getStg_id()); //$NON-NLS-1$

		// Subsystem and System labels
		lbl_Subsystem = new Label(grpFromLocation, SWT.NONE);
		FormData fd_lbl_Subsystem = new FormData();
		fd_lbl_Subsystem.top = new FormAttachment(lbl_Stage, 0, SWT.TOP);
		lbl_Subsystem.setLayoutData(fd_lbl_Subsystem);
		lbl_Subsystem.setText(Messages.Pref_ActOpt_Subsystem + " " + element.getSbs_name()); //$NON-NLS-1$

		lbl_System = new Label(grpFromLocation, SWT.NONE);
		// Subsystem lines up with System's left edge, giving a second column beside Environment
		// and Stage.
		fd_lbl_Subsystem.left = new FormAttachment(lbl_System, 0, SWT.LEFT);
		FormData fd_lbl_System = new FormData();
		fd_lbl_System.left = new FormAttachment(lbl_Environment, 38);
		fd_lbl_System.top = new FormAttachment(lbl_Environment, 0, SWT.TOP);
		lbl_System.setLayoutData(fd_lbl_System);
		lbl_System.setText(Messages.Pref_ActOpt_System + " " + element.getSys_name()); //$NON-NLS-1$


		// Runs last, because it writes into text_ccid, text_comment and btnDataset, which must
		// already exist.
		initializeValues();

		return container;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.RetrieveActionOptionsDialog_title);
	}

	@Override
	   protected void buttonPressed(int buttonId) {
		// Dialog handles OK and CANCEL first. CANCEL_ALL is not one of those, so this branch sets
		// the return code and closes the dialog itself.
		super.buttonPressed(buttonId);
		if (buttonId==CANCEL_ALL) {
			this.setReturnCode (CANCEL_ALL);
			this.close();
		}
	}

	@Override
	protected void okPressed() {

		// On failure the dialog stays open with an error shown or the bad field in red; only a
		// valid result reaches performApply and the close.
		validateFields();

		if (valid) {
			performApply();
			super.okPressed();
		}
	}

	/**
	 * Must be called before open, because createDialogArea builds its labels from ele.
	 */
	public void setElement(ElementViewElement ele, IProject project) {
		element = ele;
		this.project = project;
	}

	public String getUss() {
		return ussPath;
	}

	public String getDsn() {
		return dsn;
	}
	
	public boolean isReplaceMember() {
		return replaceMember;
	}

	/**
	 * Fills the CCID and comment from the descriptor; SWT's Text.setText rejects null, so the
	 * descriptor must hold non-null values. Dataset is the default target.
	 */
	private void initializeValues() {
		String sText = null;

		sText = desc.getCcid();
		text_ccid.setText(sText);
		sText = desc.getComm();
		text_comment.setText(sText);
		
		btnDataset.setSelection(true);

	}

	/**
	 * Flags are stored as "Y" or "N" strings; the CCID and comment are trimmed before they are
	 * stored.
	 */
	protected void performApply() {
		String sText = null;
		boolean bFlag = false;

		bFlag = btn_OverrideSignout.getSelection();
		if (bFlag) {desc.setOverride ("Y");}
		else       {desc.setOverride ("N");}
		
		bFlag = btn_NoSignout.getSelection();
		if (bFlag) {desc.setNoSignout ("Y");}
		else       {desc.setNoSignout ("N");}

		sText = text_ccid.getText();
		sText = sText.trim();
		desc.setCcid(sText);

		sText = text_comment.getText();
		sText = sText.trim();
		desc.setComm(sText);
		
		// Dataset names are upper-cased in the widget itself, so the dsn read below is the
		// upper-cased text.
		if (btnDataset.getSelection()) {
			text_dsnOrPath.setText(text_dsnOrPath.getText().toUpperCase());	
		}

		
		// Cleared first so a value from an earlier apply cannot survive when the other radio
		// button is now selected.
		ussPath = null;//reset
		if (btnUss.getSelection()) {
			ussPath = text_dsnOrPath.getText();
		}
		
		dsn = null;//reset
		if (btnDataset.getSelection()) {
			dsn = text_dsnOrPath.getText();
		}
		
		// Read by the caller through isReplaceMember after the dialog closes.
		replaceMember = btnReplace.getSelection();
	}

	

	/**
	 * Checks run in order and stop at the first failure: empty target, then USS path format, then
	 * CCID, then comment.
	 */
	private void validateFields() {
		valid = false;
		text_dsnOrPath.setForeground(null);

		// An empty target is rejected whichever radio button is selected.
		if (text_dsnOrPath.getText().isEmpty()) {
			String title = Messages.RetrieveActionOptionsDialog_DsnPathEmpty_title;
			String message = Messages.RetrieveActionOptionsDialog_DsnPathEmpty_message;
			text_dsnOrPath.setForeground(color);
			MessageDialog.openError(getShell(), title, message);
			return;
		}
		else if (btnUss.getSelection() && !text_dsnOrPath.getText().endsWith("/")) {
			String title = Messages.RetrieveActionOptionsDialog_IncorrectPath_title;
			String message = Messages.RetrieveActionOptionsDialog_IncorrectPath_message;
			text_dsnOrPath.setForeground(color);
			MessageDialog.openError(getShell(), title, message);
			return;
		}
		
		// validateCCID and validateComment each overwrite valid, so the return after each one
		// stops at the first bad field.
		validateCCID();
		if (!valid) {return;}

		validateComment();
		if (!valid) {return;}

		// Reached only when both validators left valid true.
		valid = true;
	}


	/**
	 * Unchecking restores the descriptor's CCID and comment, which discards anything typed while
	 * the fields were enabled.
	 */
	private void doCCIDOverride() {
		if (btn_OverrideCCIDCom.getSelection()) {
			text_ccid.setEnabled(true);
			text_comment.setEnabled(true);
		}
		else {
			text_ccid.setEnabled(false);
			text_ccid.setText(desc.getCcid());
			text_comment.setEnabled(false);
			text_comment.setText(desc.getComm());
		}
	}


	private void validateComment() {
		valid = false;
		text_comment.setForeground(null);
		// When this preference is true, TextUtils is asked to treat an empty comment as an error.
		boolean isDescRequired = store.getBoolean("pref_always_show_ci_desc_label");
		// TextUtils returns a message string; an empty string means the comment passed.
		valid = (TextUtils.validateComment(text_comment.getText(), isDescRequired, true)).isEmpty();
		if (!valid) {
			text_comment.setForeground(color);
		}
	}

	private void validateCCID() {
		valid = false;
		text_ccid.setForeground(null);
		// Preference that decides whether an empty CCID is an error.
		boolean isCCIDRequired = store.getBoolean("pref_require_ccid");
		// Same contract as the comment check: an empty result means valid, and anything else turns
		// the field red.
		valid = (TextUtils.validateCCID(text_ccid.getText(), isCCIDRequired, true)).isEmpty();
		if (!valid) {
			text_ccid.setForeground(color);
		}
	}
}
