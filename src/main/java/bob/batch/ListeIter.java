package bob.batch;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the strings of a Liste. remove() is not supported.
 */
public class ListeIter extends Liste implements Iterator<String>
{
	protected int rangIter;
	
	// Constructeur
	public ListeIter(Liste v)
	{
		super();
		// Shares v's l reference rather than copying it, so later changes to that list show up
		// here.
		this.l = v.l;
		this.rangIter = 0;
	}
	

	
	// Teste s'il y a un element courant dans la liste
	public boolean hasNext()
	{
		return ((l != null) && (rangIter < l.size()));
	}
	
	// Renvoie l'element courant de la liste
	public String next() throws RuntimeException
	{
		// A null l is treated as empty.
		if (l == null || rangIter >= l.size())
		{
			throw new NoSuchElementException();

		}
		String e = l.elementAt(rangIter);
		rangIter++;
		return e;
	}
	
	// Suppression non supportee
	public void remove() throws RuntimeException
	{
			throw new UnsupportedOperationException();
	}
	
}
