/*
 * Builds a modal JFace dialog for a sign-in action on one element. It shows the element's name and
 * location as read-only labels and lets the user pick a user id to sign out to. The three-argument
 * constructor reads the current user from the current project's connection, and setElement must
 * supply the element before the dialog area is built. createDialogArea lays out the widgets and
 * then calls initializeValues, which fills them from the ActionOption and the preference store. A
 * checkbox switches the text field between the current user and the last value typed. On OK,
 * performApply writes the trimmed text into the ActionOption and may store it as a preference.
 */
package com.ca.endevor.ui.dialogs;

import com.ca.endevor.element.ActionOption;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.CurrentProject;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.model.IProject;
import com.ca.endevor.ui.Messages;
import com.ca.endevor.ui.UIPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to create SignIn options.
 */
public class SigninActionOptionsDialog extends Dialog {

  /**
   * OK and CANCEL reuse the JFace button IDs, so callers can compare them with the value open()
   * returns.
   */
  public static final int OK = IDialogConstants.OK_ID;
  public static final int CANCEL = IDialogConstants.CANCEL_ID;
  /**
   * Return code for the Cancel All button, which createButtonsForButtonBar adds only when
   * multipleElements is true.
   */
  public static final int CANCEL_ALL = 6;

  // Class attributes.
  private ActionOption               options          = null;
  /**
   * Field for the sign-out-to user id, capped at 8 characters in createDialogArea.
   */
  private Text                       text_Signin_SignoutTo;
  private Button                     btn_SignOutCurrentUser;
  private Label                      lbl_SignOutTo;

  // Details subcomponent about the selected element.
  ElementViewElement                 element;

  /**
   * When true, the button bar gets the extra Cancel All button.
   */
  private boolean                    multipleElements = false;
  /**
   * Stays true until the first toggleCurrentUser call, or until the stored current-user preference
   * is on. While true, unchecking the box keeps the text loaded from preferences instead of
   * replacing it with saveSignoutToUser.
   */
  private boolean                    isInitValue      = true;
  IPreferenceStore                   store            = null;
  /**
   * User name of the current project's connection, shown in the field while the current-user box
   * is checked.
   */
  private String                     currentuser      = null;
  /**
   * Text the field held when it last lost focus, restored when the current-user box is unchecked;
   * empty until then.
   */
  private String                     saveSignoutToUser = "";
  private Button btn_RememberOptions;
  private Button btn_AlwaysOpenAODialog;

  /**
   * Create the dialog.
   */
  public SigninActionOptionsDialog(Shell parentShell) {
    // Leaves options, store and currentuser unset; only the three-argument constructor fills them.
    super(parentShell);
  }

  public SigninActionOptionsDialog(Shell parentShell, ActionOption options, boolean multipleElements) {
    super(parentShell);
    this.options = options;
    store = UIPlugin.getDefault().getPreferenceStore();
    IProject p = CurrentProject.getInstance().getCurrent();
    // Looks up the connection by the name the current project holds, then takes its user name as
    // the current user.
    Connection c = ConnectionList.getInstance().getConnection(p.getConnection());
    currentuser = c.getUserName();
    this.multipleElements = multipleElements;
  }

  /**
   * Create contents of the dialog.
   */
  @Override
  protected Control createDialogArea(Composite parent) {
    // Every child is positioned by FormData attachments, either to the container edges as
    // percentages or to sibling controls.
    Composite container = (Composite) super.createDialogArea(parent);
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
    // Reads the element field, so setElement has to run before the dialog opens.
    lbl_Element.setText(Messages.Pref_ActOpt_ElementName + " " + element.getFull_element_name());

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
    lbl_Environment.setText(Messages.Pref_ActOpt_Environment + " " + element.getEnv_name());

    Label lbl_Stage = new Label(grpElementInfo, SWT.NONE);
    FormData fd_lbl_Stage = new FormData();
    // Stage sits 15 pixels right of the environment label, on the same row through its top
    // attachment.
    fd_lbl_Stage.left = new FormAttachment(lbl_Environment, 15);
    fd_lbl_Stage.top = new FormAttachment(lbl_Environment, 0, SWT.TOP);
    lbl_Stage.setLayoutData(fd_lbl_Stage);
    lbl_Stage.setText(Messages.Pref_ActOpt_Stage + " " + element.getStg_id());

    Label lbl_System = new Label(grpElementInfo, SWT.NONE);
    FormData fd_lbl_System = new FormData();
    fd_lbl_System.top = new FormAttachment(lbl_Environment, 5);
    fd_lbl_System.left = new FormAttachment(0, 22);
    // This bottom attachment ends the element group 12 pixels below the system row, which fixes
    // the group's height.
    fd_lbl_System.bottom = new FormAttachment(100, -12);
    lbl_System.setLayoutData(fd_lbl_System);
    lbl_System.setText(Messages.Pref_ActOpt_System + " " + element.getSys_name());

    Label lbl_Subsystem = new Label(grpElementInfo, SWT.NONE);
    FormData fd_lbl_Subsystem = new FormData();
    fd_lbl_Subsystem.top = new FormAttachment(lbl_System, 0, SWT.TOP);
    // Subsystem lines up with the stage's left edge, so the two form a column.
    fd_lbl_Subsystem.left = new FormAttachment(lbl_Stage, 0, SWT.LEFT);
    lbl_Subsystem.setLayoutData(fd_lbl_Subsystem);
    lbl_Subsystem.setText(Messages.Pref_ActOpt_Subsystem + " " + element.getSbs_name());

    Label lbl_Type = new Label(grpElementInfo, SWT.NONE);
    FormData fd_lbl_Type = new FormData();
    fd_lbl_Type.right = new FormAttachment(100, -22);
    fd_lbl_Type.left = new FormAttachment(lbl_Subsystem, 15);
    fd_lbl_Type.top = new FormAttachment(lbl_System, 0, SWT.TOP);
    lbl_Type.setLayoutData(fd_lbl_Type);
    lbl_Type.setText(Messages.Pref_ActOpt_Type + " " + element.getType_name());

    Group grpGeneralOptions = new Group(container, SWT.NONE);
    grpGeneralOptions.setText(Messages.Pref_ActOpt_GenOpt);
    grpGeneralOptions.setLayout(new FormLayout());
    FormData fd_grpGeneralOptions = new FormData();
    // Width hint of 400; the left and right attachments that follow also tie this group to the
    // element group's edges.
    fd_grpGeneralOptions.width = 400;
    fd_grpGeneralOptions.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
    fd_grpGeneralOptions.right = new FormAttachment(grpElementInfo, 0, SWT.RIGHT);
    fd_grpGeneralOptions.top = new FormAttachment(grpElementInfo, 10);
    grpGeneralOptions.setLayoutData(fd_grpGeneralOptions);

    lbl_SignOutTo = new Label(grpGeneralOptions, SWT.NONE);
    lbl_SignOutTo.setToolTipText(Messages.SignIn_ActOptDialog_lbl_SignOutTo_tooltipText);
    FormData fd_lbl_SignOutTo = new FormData();
    fd_lbl_SignOutTo.left = new FormAttachment(0, 12);
    fd_lbl_SignOutTo.top = new FormAttachment(0, 10);
    fd_lbl_SignOutTo.bottom = new FormAttachment(100, -12);
    lbl_SignOutTo.setLayoutData(fd_lbl_SignOutTo);
    lbl_SignOutTo.setText(Messages.SignIn_ActOptDialog_lbl_SignOutTo);

    text_Signin_SignoutTo = new Text(grpGeneralOptions, SWT.BORDER);
    FormData fd_text_Signin_SignoutTo = new FormData();
    // Moves the text box 2 pixels above the label's top so the two look aligned.
    fd_text_Signin_SignoutTo.top = new FormAttachment(lbl_SignOutTo, -2, SWT.TOP);
    fd_text_Signin_SignoutTo.left = new FormAttachment(lbl_SignOutTo, 8);
    text_Signin_SignoutTo.setLayoutData(fd_text_Signin_SignoutTo);
    text_Signin_SignoutTo.setToolTipText(Messages.SignIn_ActOptDialog_lbl_SignOutTo_tooltipText);
    text_Signin_SignoutTo.setTextLimit(8);
    text_Signin_SignoutTo.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
      }

      public void focusLost(FocusEvent e) {
        // Saves what was typed, so toggleCurrentUser can restore it after the current-user box is
        // checked and then unchecked.
        saveSignoutToUser = text_Signin_SignoutTo.getText();
      }
    });

    btn_SignOutCurrentUser = new Button(grpGeneralOptions, SWT.CHECK);
    FormData fd_btn_SignOutCurrentUser = new FormData();
    fd_btn_SignOutCurrentUser.right = new FormAttachment(100, -12);
    fd_btn_SignOutCurrentUser.top = new FormAttachment(lbl_SignOutTo, 0, SWT.TOP);
    btn_SignOutCurrentUser.setLayoutData(fd_btn_SignOutCurrentUser);
    btn_SignOutCurrentUser.setText(Messages.Signin_ActOptDialog_btn_SignOutToCurrent);
    btn_SignOutCurrentUser.setToolTipText(Messages.Signin_ActOptDialog_btn_SignOutToCurrent_tooltipText);
    
    btn_RememberOptions = new Button(container, SWT.CHECK);
    btn_RememberOptions.setText(Messages.SigninActionOptionsDialog_btn_SetAsDefault_text);
    FormData fd_btn_SetAsDefault = new FormData();
    fd_btn_SetAsDefault.top = new FormAttachment(grpGeneralOptions, 6);
    fd_btn_SetAsDefault.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
    btn_RememberOptions.setLayoutData(fd_btn_SetAsDefault);
    
    btn_AlwaysOpenAODialog = new Button(container, SWT.CHECK);
    btn_AlwaysOpenAODialog.setText(Messages.SigninActionOptionsDialog_btnAlwaysOpenAODialog_text);
    // Starts unchecked, but initializeValues later replaces this with the stored preference.
    btn_AlwaysOpenAODialog.setSelection(false);
    FormData fd_btn_AlwaysOpenAODialog = new FormData();
    fd_btn_AlwaysOpenAODialog.top = new FormAttachment(btn_RememberOptions, 6);
    fd_btn_AlwaysOpenAODialog.left = new FormAttachment(grpElementInfo, 0, SWT.LEFT);
    btn_AlwaysOpenAODialog.setLayoutData(fd_btn_AlwaysOpenAODialog);

    // Both normal and default selection run the same toggle, so the field follows the checkbox
    // either way.
    btn_SignOutCurrentUser.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        toggleCurrentUser();
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        toggleCurrentUser();
      }
    });

    // Runs only after every widget exists, because it sets text and selection on them.
    initializeValues();

    return container;
  }

  protected void createButtonsForButtonBar(Composite parent) {
    Button btnOk = createButton(parent, OK, Messages.GenerateActionOptionsDialog_button_text, false);
    btnOk.setSelection(true);
    btnOk.setFocus();
    // The label passed here is replaced at once by the cancel text on the next line.
    Button btnCancel = createButton(parent, CANCEL, Messages.GenerateActionOptionsDialog_other_text, false);
    btnCancel.setText(Messages.GenerateActionOptionsDialog_button_cancel_text);

    if (multipleElements) {
      // Pressing this button reaches buttonPressed with CANCEL_ALL.
      createButton(parent, CANCEL_ALL, Messages.GenerateActionOptionsDialog_button_cancelall_text, false);
    }
  }

  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(Messages.SigninActionOptionsDialog_title);
  }

  @Override
  protected void buttonPressed(int buttonId) {
    // JFace handles the standard OK and Cancel IDs here. The custom CANCEL_ALL ID is handled below
    // by setting the return code and closing.
    super.buttonPressed(buttonId);
    if (buttonId == CANCEL_ALL) {
      setReturnCode(CANCEL_ALL);
      close();
    }
  }

  @Override
  protected void okPressed() {
    // Reads the widgets before super.okPressed closes the dialog and disposes them.
    performApply();
    super.okPressed();
  }

  /**
   * This method sets up the initial values of the dialog fields from the stored preferences.
   */
  private void initializeValues() {
    String sText = null;
    boolean bFlag = false;

    //Life time is only for current dialog
    sText = options.getSignoutTo();
    // The option's value is shown only briefly, since the stored sign-out-to preference below
    // replaces it whenever the store returns non-null.
    text_Signin_SignoutTo.setText(sText);

    // When the stored current-user flag is on, isInitValue is cleared so the toggle at the end
    // shows the current user.
    bFlag = store.getBoolean("pref_ao_signit_signout_current");
    btn_SignOutCurrentUser.setSelection(bFlag);
    if (bFlag) {
      isInitValue = false;
    }
    
    bFlag = store.getBoolean("pref_ao_signin_always_open_ao_dialog");
    btn_AlwaysOpenAODialog.setSelection(bFlag);

    sText = store.getString("pref_ao_signin_signout_to");
    if (sText != null) {
      text_Signin_SignoutTo.setText(sText);
    }
    else {
      text_Signin_SignoutTo.setText("");
    }

    // Applies the checkbox state. If checked, the field is disabled and shows currentuser. If
    // unchecked on first use, the loaded text is kept and isInitValue becomes false.
    toggleCurrentUser();    

  }

  /**
   * This method saves the dialog settings as preferences and sets up the action options.
   * <p>
   * The OK button event handler.
   */
  protected void performApply() {
    String sText = null;
    boolean bFlag = false;

    // The current-user flag is saved as a preference only when the remember box is checked.
    bFlag = btn_SignOutCurrentUser.getSelection();
    if (btn_RememberOptions.getSelection()) {
      store.setValue("pref_ao_signit_signout_current", bFlag);    
    }

    sText = text_Signin_SignoutTo.getText();
    // Surrounding blanks are dropped before the value reaches the ActionOption and the store.
    sText = sText.trim();

    //Life time is only for current dialog
    options.setSignoutTo(sText);

    // Like the flag above, the sign-out-to text is saved only when the remember box is checked.
    if (btn_RememberOptions.getSelection()) {
      store.setValue("pref_ao_signin_signout_to", sText);
    }
    
    bFlag = btn_AlwaysOpenAODialog.getSelection();
    // The always-open flag is stored on every OK, whatever the remember box says.
    store.setValue("pref_ao_signin_always_open_ao_dialog", bFlag);
  }

  /**
   * Switches the field between the current user and the user's own entry. For example, the user
   * types ABC and leaves the field, so saveSignoutToUser becomes ABC. Checking the box disables
   * the field and shows the current user. Unchecking it re-enables the field and, with isInitValue
   * already false, puts ABC back.
   */
  private void toggleCurrentUser() {
    if (btn_SignOutCurrentUser.getSelection()) {
      text_Signin_SignoutTo.setEnabled(false);
      text_Signin_SignoutTo.setText(currentuser);
      lbl_SignOutTo.setEnabled(false);
    }
    else {
      text_Signin_SignoutTo.setEnabled(true);
      if (!isInitValue) {
    	  if (saveSignoutToUser != null) {
    		  text_Signin_SignoutTo.setText(saveSignoutToUser);
    	  } else {text_Signin_SignoutTo.setText("");} 
      }
      else {
        // Only the first unchecked call keeps the preloaded text; after that, unchecking always
        // restores saveSignoutToUser.
        isInitValue = false;
      }
      lbl_SignOutTo.setEnabled(true);
    }
  }

  /**
   * Must be called before open, because createDialogArea reads this element for every label in the
   * element group.
   */
  public void setElement(ElementViewElement element) {
    this.element = element;
  }
}
