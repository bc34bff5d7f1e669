/*
 * Holds the UI strings of the option dialogs and action-option preferences as public static
 * fields, which Eclipse's NLS fills in when the class is first initialized. The static block calls
 * NLS.initializeMessages once. That call looks up each field's name as a key in the messages
 * bundle and assigns the matching text to the field. Callers then read the fields directly; there
 * is no lookup method, and the class is never instantiated.
 */
package com.ca.endevor.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the action option dialogs, read from messages.properties beside this class.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved through the class loader as messages.properties
	 * in this package. NLS also picks up locale variants of the same base name for the current
	 * locale.
	 */
	private static final String BUNDLE_NAME = "com.ca.endevor.ui.messages"; //$NON-NLS-1$
	/**
	 * Each field's name must match a bundle key exactly. If a field is renamed without its key, or
	 * a key without its field, the field holds NLS's missing-message placeholder instead of the
	 * text. The fields must also stay public, static and non-final, or NLS cannot assign them by
	 * reflection.
	 */
	public static String ActionOptionsDialog_btnAppend_label;
	public static String ActionOptionsDialog_btnAppend_text;
	public static String ActionOptionsDialog_btnAppend_toolTipText;
	public static String ActionOptionsDialog_btnOverwrite_label;
	public static String ActionOptionsDialog_btnOverwrite_text;
	public static String ActionOptionsDialog_btnOverwrite_toolTipText;
	public static String ActionOptionsDialog_captionToPackage;
	public static String GenerateActionOptionsDialog_button_cancel_text;
	public static String GenerateActionOptionsDialog_button_cancelall_text;
	public static String GenerateActionOptionsDialog_button_text;
	public static String GenerateActionOptionsDialog_other_text;
	public static String MoveActionOptionsDialog_btnAlwaysOpenAODialog_text;
	public static String MoveActionOptionsDialog_btnok_text;
	public static String MoveActionOptionsDialog_btnsetAsDefault_text;
	public static String MoveActionOptionsDialog_button_cancelall_text;
	public static String MoveActionOptionsDialog_button_text;
	public static String Move_ActOptDialog_DialogCaption;
	public static String Move_ActOptDialog_MessageBox_Caption;
	public static String Move_ActOptDialog_btn_OverrideCCIDCom;
	public static String Move_ActOptDialog_btn_OverrideCCIDCom_ToolTip;
	public static String Move_ActOptDialog_grp_CCIDComment;
	public static String Move_ActOptDialog_grp_Options;
	public static String Move_ActOptDialog_grp_SignoutSignin;
	public static String Move_ActOptDialog_lbl_CCID;
	public static String Move_ActOptDialog_lbl_CCID_ToolTip;
	public static String Move_ActOptDialog_lbl_Comment;
	public static String Move_ActOptDialog_lbl_Comment_ToolTip;
	public static String Pref_ActOpt_ElementInfo;
	public static String Pref_ActOpt_ElementName;
	public static String Pref_ActOpt_Environment;
	public static String Pref_ActOpt_GenOpt;
	public static String Pref_ActOpt_Location;
	public static String Pref_ActOpt_Msg_SignoutTo_exceeded_length;
	public static String Pref_ActOpt_Stage;
	public static String Pref_ActOpt_Subsystem;
	public static String Pref_ActOpt_System;
	public static String Pref_ActOpt_Type;
	public static String Pref_ActOpt_btn_AckElemJump;
	public static String Pref_ActOpt_btn_AckElemJump_toolTipText;
	public static String Pref_ActOpt_btn_DelFromElem;
	public static String Pref_ActOpt_btn_DelFromElem_toolTipText;
	public static String Pref_ActOpt_btn_MoveWithHistory;
	public static String Pref_ActOpt_btn_MoveWithHistory_toolTipText;
	public static String Pref_ActOpt_btn_RetSignout;
	public static String Pref_ActOpt_btn_RetSignout_toolTipText;
	public static String Pref_ActOpt_btn_Sync;
	public static String Pref_ActOpt_btn_Sync_toolTipText;
	public static String Pref_ActOpt_lbl_SignoutTo;
	public static String Pref_ActOpt_lbl_SignoutTo_toolTipText;
	public static String Pref_ActOpt_text_SignoutTo_toolTipText;
	public static String RetrieveActionOptionsDialog_DsnPathEmpty_message;
	public static String RetrieveActionOptionsDialog_DsnPathEmpty_title;
	public static String RetrieveActionOptionsDialog_IncorrectPath_message;
	public static String RetrieveActionOptionsDialog_IncorrectPath_title;
	public static String RetrieveActionOptionsDialog_NoSignout_tooltip;
	public static String RetrieveActionOptionsDialog_OverrideSignout_tooltip;
	public static String RetrieveActionOptionsDialog_Replace_tooltip;
	public static String RetrieveActionOptionsDialog_btnDataset_text;
	public static String RetrieveActionOptionsDialog_btnNoSignout_text;
	public static String RetrieveActionOptionsDialog_btnOverrideSignout_text;
	public static String RetrieveActionOptionsDialog_btnReplace_text;
	public static String RetrieveActionOptionsDialog_btnUss_text;
	public static String RetrieveActionOptionsDialog_grpFromLocation_text;
	public static String RetrieveActionOptionsDialog_grpToLocation_text;
	public static String RetrieveActionOptionsDialog_lblNamepath_text;
	public static String RetrieveActionOptionsDialog_title;
	public static String SignIn_ActOptDialog_lbl_SignOutTo;
	public static String SignIn_ActOptDialog_lbl_SignOutTo_tooltipText;
	public static String SigninActionOptionsDialog_btnAlwaysOpenAODialog_text;
	public static String SigninActionOptionsDialog_btn_SetAsDefault_text;
	public static String SigninActionOptionsDialog_title;
	public static String Signin_ActOptDialog_btn_SignOutToCurrent;
	public static String Signin_ActOptDialog_btn_SignOutToCurrent_tooltipText;
	static {
		// Runs during class initialization, so the first read of any field triggers it, and every
		// read sees the loaded text rather than null.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class serves only as a holder of static strings.
	 */
	private Messages() {
	}
}
