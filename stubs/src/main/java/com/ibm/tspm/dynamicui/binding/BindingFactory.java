/*
 * Stand-in for the host's dynamic-UI page model factory (not rebuilt).
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * Creates the page model's beans.
 */
public interface BindingFactory {

	/** The factory. */
	BindingFactory eINSTANCE = new BindingFactory() {
	};

	/**
	 * @return a new ContainerType
	 */
	default ContainerType createContainerType() {
		return new ContainerType();
	}

	/**
	 * @return a new PageType
	 */
	default PageType createPageType() {
		return new PageType();
	}

	/**
	 * @return a new SimpleLayoutType
	 */
	default SimpleLayoutType createSimpleLayoutType() {
		return new SimpleLayoutType();
	}

	/**
	 * @return a new HorizontalLayoutType
	 */
	default HorizontalLayoutType createHorizontalLayoutType() {
		return new HorizontalLayoutType();
	}

	/**
	 * @return a new TitledLayoutType
	 */
	default TitledLayoutType createTitledLayoutType() {
		return new TitledLayoutType();
	}

	/**
	 * @return a new FragmentType
	 */
	default FragmentType createFragmentType() {
		return new FragmentType();
	}

	/**
	 * @return a new DialogType
	 */
	default DialogType createDialogType() {
		return new DialogType();
	}

	/**
	 * @return a new BorderLayoutType
	 */
	default BorderLayoutType createBorderLayoutType() {
		return new BorderLayoutType();
	}

	/**
	 * @return a new TableLayoutType
	 */
	default TableLayoutType createTableLayoutType() {
		return new TableLayoutType();
	}

	/**
	 * @return a new TableLayoutRowType
	 */
	default TableLayoutRowType createTableLayoutRowType() {
		return new TableLayoutRowType();
	}

	/**
	 * @return a new LabelType
	 */
	default LabelType createLabelType() {
		return new LabelType();
	}

	/**
	 * @return a new ButtonType
	 */
	default ButtonType createButtonType() {
		return new ButtonType();
	}

	/**
	 * @return a new ImageButtonType
	 */
	default ImageButtonType createImageButtonType() {
		return new ImageButtonType();
	}

	/**
	 * @return a new HyperlinkType
	 */
	default HyperlinkType createHyperlinkType() {
		return new HyperlinkType();
	}

	/**
	 * @return a new ComboBoxType
	 */
	default ComboBoxType createComboBoxType() {
		return new ComboBoxType();
	}

	/**
	 * @return a new ListType
	 */
	default ListType createListType() {
		return new ListType();
	}

	/**
	 * @return a new RadioButtonGroupType
	 */
	default RadioButtonGroupType createRadioButtonGroupType() {
		return new RadioButtonGroupType();
	}

	/**
	 * @return a new EntriesType
	 */
	default EntriesType createEntriesType() {
		return new EntriesType();
	}

	/**
	 * @return a new EntryType
	 */
	default EntryType createEntryType() {
		return new EntryType();
	}

	/**
	 * @return a new TextFieldType
	 */
	default TextFieldType createTextFieldType() {
		return new TextFieldType();
	}

	/**
	 * @return a new TextAreaType
	 */
	default TextAreaType createTextAreaType() {
		return new TextAreaType();
	}

	/**
	 * @return a new DateFieldType
	 */
	default DateFieldType createDateFieldType() {
		return new DateFieldType();
	}

	/**
	 * @return a new TimeFieldType
	 */
	default TimeFieldType createTimeFieldType() {
		return new TimeFieldType();
	}

	/**
	 * @return a new SeparatorType
	 */
	default SeparatorType createSeparatorType() {
		return new SeparatorType();
	}

	/**
	 * @return a new MessagesType
	 */
	default MessagesType createMessagesType() {
		return new MessagesType();
	}

	/**
	 * @return a new MessageType
	 */
	default MessageType createMessageType() {
		return new MessageType();
	}

	/**
	 * @return a new TableType
	 */
	default TableType createTableType() {
		return new TableType();
	}

	/**
	 * @return a new TableModelType
	 */
	default TableModelType createTableModelType() {
		return new TableModelType();
	}

	/**
	 * @return a new TableModelColumnSetType
	 */
	default TableModelColumnSetType createTableModelColumnSetType() {
		return new TableModelColumnSetType();
	}

	/**
	 * @return a new TableModelColumnType
	 */
	default TableModelColumnType createTableModelColumnType() {
		return new TableModelColumnType();
	}

	/**
	 * @return a new TableModelRowDataType
	 */
	default TableModelRowDataType createTableModelRowDataType() {
		return new TableModelRowDataType();
	}

	/**
	 * @return a new TableModelCellType
	 */
	default TableModelCellType createTableModelCellType() {
		return new TableModelCellType();
	}

	/**
	 * @return a new TableToolbarType
	 */
	default TableToolbarType createTableToolbarType() {
		return new TableToolbarType();
	}

	/**
	 * @return a new ToolbarButtonType
	 */
	default ToolbarButtonType createToolbarButtonType() {
		return new ToolbarButtonType();
	}
}
