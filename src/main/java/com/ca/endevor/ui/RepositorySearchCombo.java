package com.ca.endevor.ui;

import com.ca.endevor.model.IEndevorNode;
import com.ca.endevor.service.stub.EndevorServiceStub;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A search combo of SearchDialog. Besides "*", which is always an item, it lists the names of the
 * nodes or types added to it and keeps those objects, in order, as its dynamic data. Its
 * selection and modify events carry the combo itself in their data.
 */
public class RepositorySearchCombo {

	private final Combo combo;
	private final String name;
	private final Vector<Object> dynamicData = new Vector<Object>();

	public RepositorySearchCombo(Composite parent, int style, String name) {
		combo = new Combo(parent, style);
		this.name = name;
		// Registered first, so every later listener sees the combo in the event's data.
		Listener marker = new Listener() {
			public void handleEvent(Event event) {
				event.data = RepositorySearchCombo.this;
			}
		};
		combo.addListener(SWT.Selection, marker);
		combo.addListener(SWT.Modify, marker);
		combo.add("*");
	}

	public void setTextLimit(int limit) {
		combo.setTextLimit(limit);
	}

	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

	public void addModifyListener(ModifyListener listener) {
		combo.addModifyListener(listener);
	}

	public void addListener(int eventType, Listener listener) {
		combo.addListener(eventType, listener);
	}

	public void setLayoutData(Object layoutData) {
		combo.setLayoutData(layoutData);
	}

	public void add(IEndevorNode node) {
		addDynamic(node, node.getNodeName());
	}

	public void add(EndevorServiceStub.Type type) {
		addDynamic(type, type.getTypeName());
	}

	/**
	 * Objects of the same name share one item.
	 */
	private void addDynamic(Object object, String itemName) {
		dynamicData.add(object);
		if (combo.indexOf(itemName) < 0) {
			combo.add(itemName);
		}
	}

	public Vector<Object> getDynamicData() {
		return dynamicData;
	}

	/**
	 * Drops every item but "*"; the text stays.
	 */
	public void removeDynamicElements() {
		String text = combo.getText();
		dynamicData.clear();
		combo.remove(1, combo.getItemCount() - 1);
		combo.setText(text);
	}

	/**
	 * Selects the text and notifies the selection listeners.
	 */
	public void select(String text) {
		select(text, true);
	}

	/**
	 * Selects the item of this text, or sets the text when there is none; with notify the
	 * selection listeners are told.
	 */
	public void select(String text, boolean notify) {
		int index = combo.indexOf(text);
		if (index >= 0) {
			combo.select(index);
		} else {
			combo.setText(text);
		}
		if (notify) {
			combo.notifyListeners(SWT.Selection, new Event());
		}
	}

	public String getSelection() {
		return combo.getText();
	}

	@Override
	public String toString() {
		return name;
	}
}
