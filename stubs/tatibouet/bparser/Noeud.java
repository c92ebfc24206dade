/*
 * Stand-in for tatibouet.bparser, the outside B parser that can't be had: a node of the tree that
 * BParser builds and bob.traduire.Traduire reads. A node has a name, an optional value and
 * ordered children.
 */
package tatibouet.bparser;

import java.util.ArrayList;

public class Noeud
{
	private String nodeName;
	private String nodeValue;
	private final ArrayList<Noeud> children = new ArrayList<Noeud>();

	public Noeud()
	{
	}

	public void setNodeName(String name)
	{
		nodeName = name;
	}

	public void setNodeName(String name, String value)
	{
		nodeName = name;
		nodeValue = value;
	}

	public void addChild(Noeud child)
	{
		children.add(child);
	}

	public Noeud getChild(int i)
	{
		return children.get(i);
	}

	public int getNumChildren()
	{
		return children.size();
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getNodeValue()
	{
		return nodeValue;
	}
}
