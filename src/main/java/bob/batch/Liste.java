package bob.batch;

import java.util.Vector;

/**
 * Liste de noms de composants, utilisee par les graphes de dependances de TCommandes.
 */
public class Liste
{
	protected Vector<String> l;

	// Constructeurs
	public Liste()
	{
		l = new Vector<String>();
	}

	public Liste(String nom)
	{
		this();
		addl(nom);
	}

	// Ajoute un nom en fin de liste
	public void addl(String nom)
	{
		l.addElement(nom);
	}

	// Retire la premiere occurrence du nom
	public void removel(String nom)
	{
		l.removeElement(nom);
	}

	public int size()
	{
		return l.size();
	}

	public ListeIter iterator()
	{
		return new ListeIter(this);
	}

	// Les noms separes par ", "
	public String toString()
	{
		return String.join(", ", l);
	}
}
