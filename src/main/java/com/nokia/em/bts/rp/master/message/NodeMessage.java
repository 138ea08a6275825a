/*
 * Pairs a message type with a DOM node, which callers read back through getNode.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeMessage extends EmptyMessage
{
    public NodeMessage(int msgType, Node n)
    {
        super(msgType);
        node = n;
    }

    /**
     * @return The node
     */
    public Node getNode()
    {
        return node;
    }
    
    private Node node;


}
