package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * A resource that a policy or rule applies to: its name is an XPath that selects it, its type
 * says how the name is read (e.g. "xpath"), and its order is its place among its siblings.
 */
public class AuthzResource implements Serializable, IVisitable, IOrderable {

    private static final long serialVersionUID = 1L;

    public static final Logger log = Logger.getLogger(AuthzResource.class.getName());

    protected String name;

    protected String type;

    protected int order;

    /**
     * Public default constructor.
     */
    public AuthzResource() {
    }

    /**
     * @return the XPath that selects the resource
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the XPath that selects the resource
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return how the name is read, e.g. "xpath"
     */
    public String getType() {
        return type;
    }

    /**
     * @param type how the name is read, e.g. "xpath"
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void accept(IVisitor visitor, Object data) throws Exception {
        visitor.visit(this, data);
    }

    @Override
    public String toString() {
        return "resource:" + getName();
    }
}
