/*
 * Builds a fixed sample page with an instruction label and a two-column, two-row table with a
 * two-button toolbar. getWidgets returns it serialized by DynamicUIFactory.savePage as a string.
 * All content is hard-coded; only the locale comes from the mediator.
 */
package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.tspm.dynamicui.api.DynamicUIFactory;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TableModelCellType;
import com.ibm.tspm.dynamicui.binding.TableModelColumnSetType;
import com.ibm.tspm.dynamicui.binding.TableModelColumnType;
import com.ibm.tspm.dynamicui.binding.TableModelRowDataType;
import com.ibm.tspm.dynamicui.binding.TableModelType;
import com.ibm.tspm.dynamicui.binding.TableToolbarType;
import com.ibm.tspm.dynamicui.binding.TableType;
import com.ibm.tspm.dynamicui.binding.ToolbarButtonType;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzPage;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class TablePage extends AuthzPage {
    
    public static final String TablePage_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON_NLS-1$

    public static final String TablePage_java_copyright = "Licensed Materials - Property of Example Vendor\n" //$NON_NLS-1$
    + "5724-S24\n" //$NON_NLS-1$
	+ "(C) Copyright Example Vendor Corporation 2008. All Rights Reserved.\n" //$NON_NLS-1$
	+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON_NLS-1$
	+ "restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n"; //$NON_NLS-1$

    /**
     * Public and static, so one logger is shared by every instance.
     */
    public static final Logger log = Logger.getLogger(TablePage.class.getName());
    
    
    @Override
    public PageType getContainer(Map<String, Object> pageData) {

        return null;
    }
    
    /**
     * The mediator is stored by AuthzPage and read back as this.mediator in getWidgets.
     */
    public TablePage(AuthzUiMediator mediator) {
        super(mediator);
    }
    
    @Override
    public int processInput(Map<String, String[]> parameters,
            String onPageAction) {
        return 0;
    }

    /**
     * Builds a new page tree on each call and returns its serialized form; pageData is not read.
     */
    @Override
    public String getWidgets(Map<String, Object> pageData) {
        this.mediator.getUiParameters();
        
        BindingFactory bf = BindingFactory.eINSTANCE;
        PageType page = bf.createPageType();
        Locale locale = mediator.getLocale();
        // Locale.toString joins language and country with an underscore, e.g. "en_US".
        page.setLocale(locale.toString()); //$NON_NLS-1$
        page.setTitle("Sample Table");
        page.setId("TABLE_PAGE_ID");
        page.setLastPage(false);
        page.setMustContinue(true);

        // create the layout to hold the instructions label and table.
        EList component = page.getComponent();
        // One simple layout holds the label and then the table, so they render in that order.
        SimpleLayoutType layout = bf.createSimpleLayoutType();
        component.add(layout);

        // create a list of the layout components and create the components.
        EList layout_components = layout.getComponent();

        // Instructions text.
        LabelType instructions = bf.createLabelType();
        instructions.setLabel("This is a sample table.");
        layout_components.add(instructions);

        // The table...
        TableType table = bf.createTableType();
        TableModelType tableModel = bf.createTableModelType();

        // Add our columns...
        TableModelColumnSetType columnSet = bf.createTableModelColumnSetType();
        // Columns are ordered explicitly with setOrder 1 and 2, and both are declared as strings.
        TableModelColumnType column1 = bf.createTableModelColumnType();
        column1.setColumnName("Column 1");
        column1.setOrder(1);
        column1.setType("String");
        columnSet.getColumns().add(column1);

        TableModelColumnType column2 = bf.createTableModelColumnType();
        column2.setColumnName("Column 2");
        column2.setOrder(2);
        column2.setType("String");
        columnSet.getColumns().add(column2);
        tableModel.setColumns(columnSet);

        // Add a couple o' buttons to the toolbar...
        ToolbarButtonType button1 = bf.createToolbarButtonType();

        // Both buttons register an action listener and use setOrder 1 and 2 for their place in the
        // toolbar.
        button1.setAddActionListener(true);
        button1.setId("button1_id");
        button1.setLabel("button1_label");
        button1.setEnabled(true);
        button1.setOrder(1);

        ToolbarButtonType button2 = bf.createToolbarButtonType();

        button2.setAddActionListener(true);
        button2.setId("button2_id");
        button2.setLabel("button2_label");
        button2.setEnabled(true);
        button2.setOrder(2);

        TableToolbarType toolbar = bf.createTableToolbarType();
        EList buttons = toolbar.getButtons();

        buttons.add(button1);
        buttons.add(button2);
        table.setToolbar(toolbar);

        // Create a couple of data rows...
        TableModelRowDataType row1 = bf.createTableModelRowDataType();

        // Cells set only a value, so they line up with the columns by their position in each row's
        // list: the first cell falls under Column 1.
        row1.setRowId("row1_id");

        TableModelCellType data1_1 = bf.createTableModelCellType();

        data1_1.setValue("data 1,1");

        TableModelCellType data1_2 = bf.createTableModelCellType();

        data1_2.setValue("data 1,2");

        EList cells1 = row1.getCells();

        cells1.add(data1_1);
        cells1.add(data1_2);

        TableModelRowDataType row2 = bf.createTableModelRowDataType();

        row2.setRowId("row2_id");

        TableModelCellType data2_1 = bf.createTableModelCellType();

        data2_1.setValue("data 2,1");

        TableModelCellType data2_2 = bf.createTableModelCellType();

        data2_2.setValue("data 2,2");

        EList cells2 = row2.getCells();

        cells2.add(data2_1);
        cells2.add(data2_2);

        // Rows are listed in display order: row1_id, then row2_id.
        EList rows = tableModel.getRows();

        rows.add(row1);
        rows.add(row2);
        table.setModel(tableModel);
        layout_components.add(table);

        // Now XMLify the page...
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // savePage writes the page into the in-memory stream. The returned string decodes those
        // bytes with the platform default charset.
        try {
            DynamicUIFactory.savePage(page, out);
        } catch (IOException e) {
            // On IOException the failure is only logged at FINE. The method still returns whatever
            // bytes were written, which may be an empty string.
            log.log(Level.FINE,
                    "UnexpectedException " + e, e);
        }
        out.toString();
             return out.toString();
        
    }
}
