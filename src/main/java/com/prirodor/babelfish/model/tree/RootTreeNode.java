/*
 * Top node of the tree, named from a resource text and holding no values.
 */
package com.prirodor.babelfish.model.tree;

import com.prirodor.babelfish.Resources;

public class RootTreeNode extends TreeNode
{
    public RootTreeNode(PropertyTreeModel model)
    {
        super(model, Resources.getText("PropertyRootTreeNode.name"));
    }
}
