/*
 * Base class for the nodes built from the ANTLR tree of a sheet template. Constructing a node
 * reports error nodes to the SheetExecutor, then builds child nodes recursively through
 * parseChildren, then derives the first and last template cell the node spans from its children's
 * spans. Execution walks the same node tree. Variables go into a data map that each node creates
 * from its parent's map. Subclasses override parseChildren to pick the token types they accept,
 * and override execute to produce values or rewrite rows.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.io.excel.model.Cell;
import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;
import ins.framework.office.util.StackTreeMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.antlr.runtime.tree.BaseTree;
import org.antlr.runtime.tree.CommonErrorNode;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

 public abstract class ETLNode {
	 Log log=LogFactory.getLog(this.getClass());
	 /**
	  * Variables for this node. The constructor creates it from the parent's map, and it is
	  * written by addData and by an IDNode child on its parent.
	  */
	 StackTreeMap<String, Object> data;
	SheetExecutor sheetExecutor;
	BaseTree current;
	ETLNode parent;

	List<ETLNode> childs = new ArrayList<ETLNode>();
	/**
	 * First and last tree node of this node's span, ordered by cell row. ForNode and IFNode turn
	 * them into row ranges.
	 */
	BaseTree startCell;
	BaseTree stopCell;

	public ETLNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		this.sheetExecutor = sheetExecutor;
		this.parent = parent;
		this.current = current;
		if (parent != null) {
			data = new StackTreeMap<String, Object>(parent.data);
		} else
			data = new StackTreeMap<String, Object>();
		// Order matters here: parseChildren must fully build the children before initChildren
		// reads their startCell and stopCell. Because these calls run inside the base constructor,
		// a subclass override cannot rely on its own field initializers.
		handlerErrorNode();
		parseChildren();
		initChildren();
	}

	/**
	 * Reports this tree node and its direct children to the SheetExecutor when they are
	 * CommonErrorNode instances. Deeper error nodes are reported only by the node built for their
	 * parent.
	 */
	private void handlerErrorNode() {

		if (current instanceof CommonErrorNode)
			sheetExecutor.addErrorNode((CommonErrorNode) current);
		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
		for (BaseTree childTree:childTrees)
		{
			if (childTree instanceof CommonErrorNode)
				sheetExecutor
						.addErrorNode((CommonErrorNode) childTree);
		}
		}
	}

	/**
	 * A node with no children spans just its own tree node. Otherwise the span runs from the
	 * lowest to the highest row among this tree node and the children's start and stop cells that
	 * map to a cell. For example, rows 3, 5 and 8 give startCell on row 3 and stopCell on row 8.
	 * The comparator treats trees on the same row as equal, so only the first one added per row is
	 * kept. If no cell maps at all, both ends stay null.
	 */
	private void initChildren() {	
		if (childs.isEmpty()) {
			startCell = stopCell = current;
			if (startCell == null)
				throw new RuntimeException("语法错误，虚拟节点必须包含子节点");
		} else {
			TreeSet<BaseTree> set = new TreeSet<BaseTree>(
					new Comparator<BaseTree>() {
						@Override
						public int compare(BaseTree o1, BaseTree o2) {
							CellMeta cell1 = sheetExecutor.getCell(o1);							
							CellMeta cell2 = sheetExecutor.getCell(o2);							
							return cell1.getCell().getRow() - cell2.getCell().getRow();
						}
					});
			if (sheetExecutor.getCell(current)!=null)
			{
			   set.add(current);
			}
			for (ETLNode n : childs) {
				if (sheetExecutor.getCell(n.startCell)!=null)
					{
					set.add(n.startCell);
					}
				if (sheetExecutor.getCell(n.stopCell)!=null)
					{
					set.add(n.stopCell);
					}
			}
			if (!set.isEmpty()) {
				startCell = set.first();
				stopCell = set.last();
			}
			
			
		}
	}

	public void addData(Map<String, Object> data) {
		if (data != null)
			this.data.putAll(data);
	}

	public void addData(String k, Object v) {
		data.put(k, v);
	}

	/**
	 * Default child types are PROG, EL, FOR, IF and ID. Any other token type gets no node.
	 */
	protected void parseChildren() {		
		List<BaseTree> childTrees = current.getChildren();		
		if (childTrees != null) {
		for(BaseTree childTree:childTrees)
		{
			if (childTree.getType()==ETLParser.PROG) {
				childs.add(new ProgNode(sheetExecutor, childTree, this));
			}
			else
			if (childTree.getType()==ETLParser.EL) {
				childs.add(new ElNode(sheetExecutor, childTree, this));
			}
			else
			  if (childTree.getType()==ETLParser.FOR) {
				childs.add(new ForNode(sheetExecutor, childTree, this));
			}			
			else
			   if (childTree.getType()==ETLParser.IF) {
				childs.add(new IFNode(sheetExecutor, childTree, this));
			}
			else
				 if (childTree.getType()==ETLParser.ID) {
					childs.add(new IDNode(sheetExecutor, childTree, this));
			}
		}
			
		} 

	}

	/**
	 * Rebuilds text depth first: this tree node's own text, followed by each child's full text.
	 */
	public String getText() {
		StringBuilder sb = new StringBuilder();
	    
		sb.append(current.getText());
		for(ETLNode c:childs)
		{
			sb.append(c.getText());
		}
		
		
		return sb.toString();
		
	}

	public Object execute() {		
		for (ETLNode n : childs) {
			n.execute();
		}
		return null;
	}
	
	
	/**
	 * Returns the cell at startCell, or null when the SheetExecutor has no CellMeta for it. ElNode
	 * uses it in its error log.
	 */
	Cell getCurrentCell()
	{
		Cell c = null;
		
		CellMeta cellMeta=  sheetExecutor.getCell(startCell);
		if (cellMeta != null) 
			c = cellMeta.cell;
		return c;
	}

}
